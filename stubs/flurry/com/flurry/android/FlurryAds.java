// Stand-in for the Flurry SDK (an ad service that cannot be had here): see README.
package com.flurry.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the cookies, keywords and test-ads switch it is given. No ad is available unless a test's
 * own call queued one for the space; getAd then shows it in the container.
 */
public final class FlurryAds {

    private static final Map<String, String> userCookies = new HashMap<String, String>();
    private static final Map<String, String> targetingKeywords = new HashMap<String, String>();
    private static final Set<String> queuedAds = new HashSet<String>();
    private static boolean testAds;

    private FlurryAds() {}

    public static synchronized boolean getAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size, long timeout) {
        // Unlike the SDK, no ad is fetched and size and timeout are ignored. The result is true
        // only when queueAd named this space, and each queued ad serves one call. A blank View
        // stands in for the ad.
        if (!queuedAds.remove(adSpace)) {
            return false;
        }
        container.addView(new View(context));
        return true;
    }

    public static synchronized void setUserCookies(Map<String, String> cookies) {
        userCookies.clear();
        userCookies.putAll(cookies);
    }

    public static synchronized void clearUserCookies() {
        userCookies.clear();
    }

    public static synchronized void setTargetingKeywords(Map<String, String> keywords) {
        targetingKeywords.clear();
        targetingKeywords.putAll(keywords);
    }

    public static synchronized void clearTargetingKeywords() {
        targetingKeywords.clear();
    }

    public static synchronized void enableTestAds(boolean enabled) {
        testAds = enabled;
    }

    // Test side.

    public static synchronized Map<String, String> getUserCookies() {
        return new HashMap<String, String>(userCookies);
    }

    public static synchronized Map<String, String> getTargetingKeywords() {
        return new HashMap<String, String>(targetingKeywords);
    }

    public static synchronized boolean isTestAdsEnabled() {
        return testAds;
    }

    /** An ad becomes available for the space. */
    public static synchronized void queueAd(String adSpace) {
        queuedAds.add(adSpace);
    }
}
