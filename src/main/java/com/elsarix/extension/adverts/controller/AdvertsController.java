/*
 * Holds the context and builds one GoogleAdMobPlatform from it on the first request, so all of the
 * platform's parts share that context.
 */
package com.elsarix.extension.adverts.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.platforms.admob.GoogleAdMobPlatform;

public class AdvertsController
{

    private IExtensionContext _extContext;
    private GoogleAdMobPlatform _platform = null;

    public AdvertsController( IExtensionContext extContext )
    {
        // Kept only to pass on to the platform when it is built.
        _extContext = extContext;
    }

    /**
     * The ad platform, AdMob, created on first use.
     */
    public GoogleAdMobPlatform platform()
    {
        if ( _platform == null )
        {
            _platform = new GoogleAdMobPlatform( _extContext );
        }
        return _platform;
    }

}
