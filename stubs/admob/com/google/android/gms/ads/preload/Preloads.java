// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): see README.
// The preload state of one ad format, shared by the three format preloaders of the stand-in.
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class Preloads<T> {

    private static final class Preload<T> {
        PreloadConfiguration configuration;
        PreloadCallbackV2 callback;
        final ArrayDeque<T> ads = new ArrayDeque<T>();
    }

    private final Map<String, Preload<T>> preloads = new HashMap<String, Preload<T>>();

    public synchronized boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        if (preloadId == null || preloadId.isEmpty() || configuration == null) {
            return false;
        }
        Preload<T> preload = preloads.get(preloadId);
        if (preload == null) {
            preload = new Preload<T>();
            preloads.put(preloadId, preload);
        }
        preload.configuration = configuration;
        preload.callback = callback;
        return true;
    }

    /** Takes the oldest ad; the callback hears when that empties the buffer. */
    public T pollAd(String preloadId) {
        Preload<T> preload;
        T ad;
        synchronized (this) {
            preload = preloads.get(preloadId);
            ad = (preload == null) ? null : preload.ads.poll();
            if (ad == null || !preload.ads.isEmpty()) {
                return ad;
            }
        }
        if (preload.callback != null) {
            preload.callback.onAdsExhausted(preloadId);
        }
        return ad;
    }

    public synchronized int getNumAdsAvailable(String preloadId) {
        Preload<T> preload = preloads.get(preloadId);
        return (preload == null) ? 0 : preload.ads.size();
    }

    public synchronized boolean destroy(String preloadId) {
        return preloads.remove(preloadId) != null;
    }

    public synchronized void destroyAll() {
        preloads.clear();
    }

    public synchronized PreloadConfiguration getConfiguration(String preloadId) {
        Preload<T> preload = preloads.get(preloadId);
        return (preload == null) ? null : preload.configuration;
    }

    /** An ad arrives for a started preload; false when nothing was started under the id. */
    public boolean adLoaded(String preloadId, T ad, ResponseInfo responseInfo) {
        Preload<T> preload;
        synchronized (this) {
            preload = preloads.get(preloadId);
            if (preload == null) {
                return false;
            }
            preload.ads.add(ad);
        }
        if (preload.callback != null) {
            preload.callback.onAdPreloaded(preloadId, responseInfo);
        }
        return true;
    }

    public boolean adFailedToLoad(String preloadId, AdError error) {
        Preload<T> preload;
        synchronized (this) {
            preload = preloads.get(preloadId);
        }
        if (preload == null) {
            return false;
        }
        if (preload.callback != null) {
            preload.callback.onAdFailedToPreload(preloadId, error);
        }
        return true;
    }
}
