/*
 * Connects the extension's preload controller to the AdMob rewarded-ad preloader. start opens an
 * SDK preload queue for an ad unit, and the query and destroy methods pass straight through to the
 * SDK's static preloader. pollAd wraps each ad it takes in a GoogleAdMobRewardedVideoAd. The same
 * instance is registered as the SDK callback, so preload results come back through the callback
 * methods and are re-dispatched as extension events. The context given to the constructor is
 * shared by those events and by every wrapper.
 */
package com.elsarix.extension.adverts.platforms.admob.rewarded;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.preload.AdPreloader;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;
import com.elsarix.extension.adverts.events.PreloaderEvent;
import com.elsarix.extension.adverts.platforms.admob.GoogleAdMobUtils;
import com.elsarix.extension.adverts.utils.Logger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;

import java.util.UUID;

public class
        GADRewardedVideoAdPreloader
        extends PreloadCallbackV2
        implements AdPreloader
{
    public final static  String TAG          = "GADRewardedVideoAdPreloader";
    /**
     * Prepended to each PreloaderEvent name, giving for example "rewarded_" plus LOADED, so
     * listeners can tell rewarded preload events apart.
     */
    private static final String EVENT_PREFIX = "rewarded_";

    ////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    ////////////////////////////////////////////////////////

    private IExtensionContext _extContext;


    ////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ////////////////////////////////////////////////////////


    public GADRewardedVideoAdPreloader( IExtensionContext extContext )
    {
        _extContext = extContext;
    }


    public boolean start( PreloadConfig preloadConfig )
    {
        Logger.d( TAG, "start( %s )", preloadConfig.toJSONObject().toString() );
        PreloadConfiguration.Builder b = new PreloadConfiguration.Builder( preloadConfig.adUnitId );
        // A bufferSize of zero or below skips the setter and leaves the SDK's own default buffer
        // size in effect.
        if (preloadConfig.bufferSize > 0)
        {
            b.setBufferSize( preloadConfig.bufferSize );
        }
        // Passing this registers the callback methods below for this ad unit; the returned flag
        // comes from the SDK unchanged.
        return RewardedAdPreloader.start(
                preloadConfig.adUnitId,
                b.build(),
                this
        );
    }


    public GoogleAdMobRewardedVideoAd pollAd( String adUnitId )
    {
        Logger.d( TAG, "pollAd( %s )", adUnitId );

        // Takes the next buffered ad for the unit, or null when none is ready, in which case null
        // is returned to the caller as well.
        RewardedAd ad = RewardedAdPreloader.pollAd( adUnitId );
        if (ad != null)
        {
            // A fresh random UUID gives each polled ad its own id, even when several ads come from
            // the same unit.
            String adId = UUID.randomUUID().toString();
            GoogleAdMobRewardedVideoAd wrapper = new GoogleAdMobRewardedVideoAd( _extContext, adId );
            wrapper.setAd( ad );
            return wrapper;

        }

        return null;
    }


    public boolean isAdAvailable( String adUnitId )
    {
        Logger.d( TAG, "isAdAvailable( %s )", adUnitId );
        return RewardedAdPreloader.isAdAvailable( adUnitId );
    }


    public int getNumAdsAvailable( String adUnitId )
    {
        Logger.d( TAG, "getNumAdsAvailable( %s )", adUnitId );
        return RewardedAdPreloader.getNumAdsAvailable( adUnitId );
    }


    public boolean destroy( String adUnitId )
    {
        Logger.d( TAG, "destroy( %s )", adUnitId );
        return RewardedAdPreloader.destroy( adUnitId );
    }


    public void destroyAll()
    {
        Logger.d( TAG, "destroyAll()" );
        RewardedAdPreloader.destroyAll();
    }

    ////////////////////////////////////////////////////////
    //
    //  PRELOAD CALLBACKS
    //
    ////////////////////////////////////////////////////////

    @Override
    public void onAdFailedToPreload( String adUnitId, AdError adError )
    {
        Logger.d( TAG, "onAdFailedToPreload( %s, %s )", adUnitId, adError.getMessage() );
        // Error events carry the error JSON with a null response-info slot, the reverse of loaded
        // events.
        _extContext.dispatchEvent( EVENT_PREFIX + PreloaderEvent.ERROR, PreloaderEvent.formatForEvent( adUnitId, null, GoogleAdMobUtils.errorToJSONObject( adError ) ) );
    }


    @Override
    public void onAdPreloaded( String adUnitId, ResponseInfo responseInfo )
    {
        Logger.d( TAG, "onAdPreloaded( %s )", adUnitId );
        _extContext.dispatchEvent( EVENT_PREFIX + PreloaderEvent.LOADED, PreloaderEvent.formatForEvent( adUnitId, GoogleAdMobUtils.responseInfoToJSONObject( responseInfo ), null ) );
    }


    @Override
    public void onAdsExhausted( String adUnitId )
    {
        Logger.d( TAG, "onAdsExhausted( %s )", adUnitId );
        // Exhaustion carries only the ad unit id, with both the response-info and error slots
        // null.
        _extContext.dispatchEvent( EVENT_PREFIX + PreloaderEvent.EXHAUSTED, PreloaderEvent.formatForEvent( adUnitId, null, null ) );
    }

}
