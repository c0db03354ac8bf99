/*
 * Gives interstitial ads an AdPreloader that never preloads. start returns false for every config,
 * destroy reports no ad removed for any placement id, destroyAll does nothing, and availability
 * checks always return false and zero. Calls may come in any order with the same results.
 */
package com.elsarix.extension.adverts.platforms.huawei.interstitials;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.preload.AdPreloader;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;

public class HuaweiInterstitialAdPreloader
implements AdPreloader
{

    public static final String TAG =    "HuaweiInterstitialAdPreloader";


    public HuaweiInterstitialAdPreloader( IExtensionContext context )
    {
        _extContext = context;
    }


    @Override
    public boolean start( PreloadConfig preloadConfig )
    {
        return false;
    }



    /**
     * Returns false for any placement id, including null, because nothing is ever held.
     */
    @Override
    public boolean destroy( String placementId )
    {
        return false;
    }

    @Override
    public void destroyAll( )
    {

    }

    @Override
    public boolean isAdAvailable( String id )
    {
        return false;
    }


    /**
     * Returns 0 for any id, matching isAdAvailable.
     */
    @Override
    public int getNumAdsAvailable( String id )
    {
        return 0;
    }


    private IExtensionContext   _extContext;

    
}
