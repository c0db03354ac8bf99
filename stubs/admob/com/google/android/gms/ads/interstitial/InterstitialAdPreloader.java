// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): see README.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.preload.Preloads;

public final class InterstitialAdPreloader {

    private static final Preloads<InterstitialAd> PRELOADS = new Preloads<InterstitialAd>();

    private InterstitialAdPreloader() {}

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        return PRELOADS.start(preloadId, configuration, callback);
    }

    public static InterstitialAd pollAd(String preloadId) {
        return PRELOADS.pollAd(preloadId);
    }

    public static boolean isAdAvailable(String preloadId) {
        return PRELOADS.getNumAdsAvailable(preloadId) > 0;
    }

    public static int getNumAdsAvailable(String preloadId) {
        return PRELOADS.getNumAdsAvailable(preloadId);
    }

    public static boolean destroy(String preloadId) {
        return PRELOADS.destroy(preloadId);
    }

    public static void destroyAll() {
        PRELOADS.destroyAll();
    }

    public static PreloadConfiguration getConfiguration(String preloadId) {
        return PRELOADS.getConfiguration(preloadId);
    }

    // Test side: what the ad network would do.

    public static boolean adLoaded(String preloadId, InterstitialAd ad, ResponseInfo responseInfo) {
        // The SDK's InterstitialAdPreloader offers no such method; its ads come from the ad
        // network.
        return PRELOADS.adLoaded(preloadId, ad, responseInfo);
    }

    public static boolean adFailedToLoad(String preloadId, AdError error) {
        return PRELOADS.adFailedToLoad(preloadId, error);
    }
}
