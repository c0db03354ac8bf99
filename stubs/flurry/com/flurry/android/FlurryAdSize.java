// Stand-in for the Flurry SDK (an ad service that cannot be had here): see README.
package com.flurry.android;

public enum FlurryAdSize {
    BANNER_TOP,
    BANNER_BOTTOM,
    FULLSCREEN
}
