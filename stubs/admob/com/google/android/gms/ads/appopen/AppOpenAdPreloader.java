// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): see README.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.preload.Preloads;

public final class AppOpenAdPreloader {

    private static final Preloads<AppOpenAd> PRELOADS = new Preloads<AppOpenAd>();

    private AppOpenAdPreloader() {}

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        return PRELOADS.start(preloadId, configuration, callback);
    }

    public static AppOpenAd pollAd(String preloadId) {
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

    public static boolean adLoaded(String preloadId, AppOpenAd ad, ResponseInfo responseInfo) {
        // The SDK's AppOpenAdPreloader has no such method; its ads arrive from the ad network.
        return PRELOADS.adLoaded(preloadId, ad, responseInfo);
    }

    public static boolean adFailedToLoad(String preloadId, AdError error) {
        return PRELOADS.adFailedToLoad(preloadId, error);
    }
}
