/*
 * Gives app open ads an AdPreloader that never preloads. start returns false for every config,
 * destroy reports no ad removed for any id, destroyAll does nothing, and availability queries
 * always report false and zero. Calls may come in any order with the same results.
 */
package com.elsarix.extension.adverts.platforms.huawei.appopenads;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.preload.AdPreloader;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;

public class HuaweiAppOpenAdPreloader
implements AdPreloader
{
    public static final String TAG =    "HuaweiAppOpenAdPreloader";
    
    
    
    public HuaweiAppOpenAdPreloader( IExtensionContext context )
    {
        _extContext = context;
    }

    
    
    
    /**
     * Returns false without reading the config, so a null config gives the same result.
     */
    @Override
    public boolean start( PreloadConfig preloadConfig )
    {
        return false;
    }



    @Override
    public boolean destroy( String id )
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
     * Returns 0 for any id, which agrees with isAdAvailable always reporting false.
     */
    @Override
    public int getNumAdsAvailable( String id )
    {
        return 0;
    }


    private IExtensionContext _extContext;
    
}
