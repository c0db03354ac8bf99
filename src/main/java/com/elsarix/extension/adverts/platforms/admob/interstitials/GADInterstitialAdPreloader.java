package com.elsarix.extension.adverts.platforms.admob.interstitials;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.controller.preload.AdPreloader;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;
import com.elsarix.extension.adverts.events.PreloaderEvent;
import com.elsarix.extension.adverts.platforms.admob.GoogleAdMobUtils;
import com.elsarix.extension.adverts.utils.Logger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.UUID;

/**
 * Bridges the SDK interstitial preloader to AdPreloader. It passes itself as the preload callback
 * in start(), so the SDK's preload callbacks arrive here and are re-dispatched as extension
 * events.
 */
public class GADInterstitialAdPreloader
        extends   PreloadCallbackV2
        implements AdPreloader
{
    public static final         String  TAG            = "GADInterstitialAdPreloader";
    /**
     * Every event name starts with this, e.g. "interstitial_" + "preloader_loaded" gives
     * "interstitial_preloader_loaded".
     */
    private static final        String  EVENT_PREFIX   = "interstitial_";

    public GADInterstitialAdPreloader(IExtensionContext context)
    {
        _extContext = context;
    }


    @Override
    public boolean start(PreloadConfig preloadConfig)
    {
        // preloadConfig must not be null; it is dereferenced here before anything else.
        Logger.d(TAG, "start( %s )", preloadConfig.toJSONObject().toString());
        PreloadConfiguration.Builder builder = new PreloadConfiguration.Builder(preloadConfig.adUnitId);
        // Only a positive buffer size is passed on; zero or a negative value leaves the SDK's own
        // default in place.
        if (preloadConfig.bufferSize > 0) {
            builder.setBufferSize(preloadConfig.bufferSize);
        }
        return InterstitialAdPreloader.start(preloadConfig.adUnitId, builder.build(), this);
    }


    /**
     * Returns null when the SDK has no ad for this unit. Otherwise it wraps the ad under a new
     * random id, so each poll gives a distinct id.
     */
    public GoogleAdMobInterstitialAd pollAd(String adUnitId)
    {
        Logger.d(TAG, "pollAd( %s )", adUnitId);
        InterstitialAd interstitialAd = InterstitialAdPreloader.pollAd(adUnitId);
        if (interstitialAd != null) {
            String adId = UUID.randomUUID().toString();
            GoogleAdMobInterstitialAd gadAd = new GoogleAdMobInterstitialAd(_extContext, adId);
            gadAd.setAd(interstitialAd);
            return gadAd;
        }
        return null;
    }


    @Override
    public boolean isAdAvailable(String adUnitId)
    {
        Logger.d(TAG, "isAdAvailable( %s )", adUnitId);
        return InterstitialAdPreloader.isAdAvailable(adUnitId);
    }


    @Override
    public int getNumAdsAvailable(String adUnitId)
    {
        Logger.d(TAG, "getNumAdsAvailable( %s )", adUnitId);
        return InterstitialAdPreloader.getNumAdsAvailable(adUnitId);
    }


    @Override
    public boolean destroy(String adUnitId)
    {
        Logger.d(TAG, "destroy( %s )", adUnitId);
        return InterstitialAdPreloader.destroy(adUnitId);
    }


    @Override
    public void destroyAll()
    {
        Logger.d(TAG, "destroyAll()");
        InterstitialAdPreloader.destroyAll();
    }


    /**
     * Callback to respond to an ad failing to preload.
     *
     * @param adUnitId This is the Ad Unit ID that the ad failed to preload for.
     * @param error    This is the error returned from the ad failing to preload.
     */
    @Override
    public void onAdFailedToPreload(String adUnitId, AdError error)
    {
        Logger.d(TAG, "onAdFailedToPreload( %s, %s )", adUnitId, error.getMessage());
        // The error JSON goes in the third argument and the response slot stays null.
        _extContext.dispatchEvent(
                EVENT_PREFIX + PreloaderEvent.ERROR,
                PreloaderEvent.formatForEvent(adUnitId, null, GoogleAdMobUtils.errorToJSONObject(error))
        );
    }


    /**
     * Callback to respond to an ad that has been successfully preloaded.
     *
     * @param adUnitId     This is the Ad Unit ID that the ad preloaded for.
     * @param responseInfo This is the {@link ResponseInfo} associated with the ad load.
     */
    @Override
    public void onAdPreloaded(String adUnitId, ResponseInfo responseInfo)
    {
        Logger.d(TAG, "onAdPreloaded( %s )", adUnitId);
        // The response info goes in the second argument and the error slot stays null.
        _extContext.dispatchEvent(
                EVENT_PREFIX + PreloaderEvent.LOADED,
                PreloaderEvent.formatForEvent(adUnitId, GoogleAdMobUtils.responseInfoToJSONObject(responseInfo), null)
        );
    }


    /**
     * Callback to respond to the buffer for an ad unit becoming empty.
     *
     * @param adUnitId This is the Ad Unit ID that has exhausted its buffer.
     */
    @Override
    public void onAdsExhausted(String adUnitId)
    {
        Logger.d(TAG, "onAdsExhausted( %s )", adUnitId);
        // Carries only the ad unit id, with both the response and error slots null.
        _extContext.dispatchEvent(
                EVENT_PREFIX + PreloaderEvent.EXHAUSTED,
                PreloaderEvent.formatForEvent(adUnitId, null, null)
        );
    }


    //
    //  PRIVATE

    private         IExtensionContext   _extContext;

}
