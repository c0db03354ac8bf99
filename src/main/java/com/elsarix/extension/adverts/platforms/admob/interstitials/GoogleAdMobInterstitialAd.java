/*
 * Pairs a fixed id with the SDK's InterstitialAd, which arrives later through setAd; before that
 * the ad field is null, while getId already works.
 */
package com.elsarix.extension.adverts.platforms.admob.interstitials;

import com.elsarix.core.utils.IExtensionContext;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * One ad taken from the preloader, known to ActionScript by its id.
 */
public class GoogleAdMobInterstitialAd
{

    private IExtensionContext _extContext;
    private String _id;
    private InterstitialAd _ad;

    public GoogleAdMobInterstitialAd( IExtensionContext extContext, String id )
    {
        _extContext = extContext;
        _id = id;
    }

    public String getId()
    {
        return _id;
    }

    public void setAd( InterstitialAd ad )
    {
        _ad = ad;
    }

}
