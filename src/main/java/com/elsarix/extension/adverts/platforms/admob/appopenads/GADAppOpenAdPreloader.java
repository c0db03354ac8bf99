/*
 * Bridges the AdMob app open ad preloader to the extension. Calls for starting, querying, polling
 * and destroying are forwarded to the static AppOpenAdPreloader methods, keyed by ad unit id.
 * Because this object registers itself as the preload callback in start, the SDK later reports
 * loaded, failed and exhausted states through the three callback methods. Each callback sends a
 * context event whose name is the preloader event plus a fixed prefix. pollAd wraps each ad it
 * takes in a new AdMobAppOpenAd that shares the same context.
 */
package com.elsarix.extension.adverts.platforms.admob.appopenads;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.preload.AdPreloader;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;
import com.elsarix.extension.adverts.events.PreloaderEvent;
import com.elsarix.extension.adverts.platforms.admob.GoogleAdMobUtils;
import com.elsarix.extension.adverts.utils.Errors;
import com.elsarix.extension.adverts.utils.Logger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.UUID;

public class GADAppOpenAdPreloader
    extends PreloadCallbackV2
    implements AdPreloader
{
    public static final String TAG = "GADAppOpenAdPreloader";

    /**
     * Prepended to each PreloaderEvent name so that app open events carry their own names. For
     * example, EVENT_PREFIX + PreloaderEvent.LOADED is sent when an ad preloads.
     */
    private static final String EVENT_PREFIX = "appopen_";


    /**
     * This is the context used to dispatch every preload event. It is also passed to each
     * AdMobAppOpenAd that pollAd creates.
     */
    private IExtensionContext _extContext;


    public GADAppOpenAdPreloader (IExtensionContext extContext)
    {
        this._extContext = extContext;
    }


    @Override
    public boolean start (PreloadConfig config)
    {
        // config must not be null, since it is dereferenced here before any other use.
        Logger.d( TAG, "start( %s )", config.toJSONObject().toString() );

        PreloadConfiguration.Builder builder = new PreloadConfiguration.Builder(config.adUnitId);
        // The buffer size is set only when it is positive. A value of 0 or a negative value leaves
        // the SDK's default buffer in place.
        if (config.bufferSize > 0)
        {
            builder.setBufferSize( config.bufferSize );
        }

        // Passing this as the callback is what sends the SDK's onAdPreloaded, onAdFailedToPreload
        // and onAdsExhausted calls to the methods below for this ad unit.
        return AppOpenAdPreloader.start(config.adUnitId, builder.build(), this);
    }

    public AdMobAppOpenAd pollAd (String adUnitId)
    {
        Logger.d( TAG, "pollAd( %s )", adUnitId);
        try
        {
            AppOpenAd ad = AppOpenAdPreloader.pollAd(adUnitId);
            if (ad != null)
            {
                // Each polled ad gets a fresh random UUID, so two polls on the same ad unit
                // produce two wrappers with distinct ids.
                String              id  = UUID.randomUUID().toString();
                AdMobAppOpenAd      a   = new AdMobAppOpenAd( this._extContext, id );
                // The wrapper holds the SDK ad it was given. The ad has already been taken from
                // the preloader's buffer by pollAd.
                a.setAd( ad );
                return a;
            }
            else
            {
                // An empty buffer is only logged. The method then falls through and returns null.
                Logger.d( TAG, "pollAd( %s ) - no ad available", adUnitId );
            }
        }
        catch (Exception e)
        {
            // Exceptions from the poll or from wrapper creation are handled here, and null is
            // returned, the same result as when no ad is available.
            Errors.handleException( e );
        }
        return null;
    }


    @Override
    public boolean isAdAvailable (String adUnitId)
    {
        Logger.d( TAG, "isAdAvailable( %s )", adUnitId);
        return AppOpenAdPreloader.isAdAvailable(adUnitId);
    }


    @Override
    public int getNumAdsAvailable (String adUnitId)
    {
        Logger.d( TAG, "getNumAdsAvailable( %s )", adUnitId);
        return AppOpenAdPreloader.getNumAdsAvailable(adUnitId);
    }

    @Override
    public boolean destroy (String adUnitId)
    {
        Logger.d( TAG, "destroy( %s )", adUnitId);
        return AppOpenAdPreloader.destroy(adUnitId);
    }


    @Override
    public void destroyAll ()
    {
        Logger.d( TAG, "destroyAll()" );
        AppOpenAdPreloader.destroyAll();
    }


    //
    //  PreloadCallback
    //


    @Override
    public void onAdFailedToPreload (String adUnitId, AdError error)
    {
        // For failures, the response info slot is null and the converted AdError goes in the error
        // slot of the event payload.
        Logger.d( TAG, "onAdFailedToPreload( %s, %s )", adUnitId, error.getMessage());
        this._extContext.dispatchEvent(
                EVENT_PREFIX + PreloaderEvent.ERROR,
                PreloaderEvent.formatForEvent(
                        adUnitId,
                        null,
                        GoogleAdMobUtils.errorToJSONObject( error )
                )
        );
    }


    @Override
    public void onAdPreloaded (String adUnitId, ResponseInfo responseInfo)
    {
        Logger.d( TAG, "onAdPreloaded( %s )", adUnitId );
        // For a successful preload, the response info is converted to JSON and the error slot is
        // null.
        this._extContext.dispatchEvent(
                EVENT_PREFIX + PreloaderEvent.LOADED,
                PreloaderEvent.formatForEvent(
                        adUnitId,
                        GoogleAdMobUtils.responseInfoToJSONObject( responseInfo ),
                        null
                )
        );
    }


    @Override
    public void onAdsExhausted (String adUnitId)
    {
        Logger.d( TAG, "onAdsExhausted( %s )", adUnitId );
        // Exhaustion carries only the ad unit id. Both the response info and the error slots are
        // null.
        this._extContext.dispatchEvent(
                EVENT_PREFIX + PreloaderEvent.EXHAUSTED,
                PreloaderEvent.formatForEvent(
                        adUnitId,
                        null,
                        null
                )
        );
    }
}
