/*
 * Pairs the id given at construction with the SDK's AppOpenAd, which setAd supplies later and may
 * replace; until then _ad is null.
 */
package com.elsarix.extension.adverts.platforms.admob.appopenads;

import com.elsarix.core.utils.IExtensionContext;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * One ad taken from the preloader, known to ActionScript by its id.
 */
public class AdMobAppOpenAd
{

    private IExtensionContext _extContext;
    private String _id;
    /**
     * Set only through setAd.
     */
    private AppOpenAd _ad;

    public AdMobAppOpenAd( IExtensionContext extContext, String id )
    {
        _extContext = extContext;
        _id = id;
    }

    public String getId()
    {
        return _id;
    }

    public void setAd( AppOpenAd ad )
    {
        _ad = ad;
    }

}
