/*
 * Pairs a fixed id with the SDK's RewardedAd, which is set later through setAd and is null until
 * then; only the id can be read from outside.
 */
package com.elsarix.extension.adverts.platforms.admob.rewarded;

import com.elsarix.core.utils.IExtensionContext;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * One ad taken from the preloader, known to ActionScript by its id.
 */
public class GoogleAdMobRewardedVideoAd
{

    private IExtensionContext _extContext;
    private String _id;
    private RewardedAd _ad;

    public GoogleAdMobRewardedVideoAd( IExtensionContext extContext, String id )
    {
        _extContext = extContext;
        _id = id;
    }

    public String getId()
    {
        return _id;
    }

    public void setAd( RewardedAd ad )
    {
        _ad = ad;
    }

}
