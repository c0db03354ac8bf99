// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): see README.
package com.google.android.gms.ads.appopen;

/** A loaded ad; only a test makes one. */
public class AppOpenAd {
}
