// Stand-in for the Flurry SDK (an ad service that cannot be had here): see README.
package com.flurry.android;

public final class FlurryAgent {

    private static volatile String versionName;

    private FlurryAgent() {}

    public static void setVersionName(String versionName) {
        // The name is only stored for getVersionName, and nothing is sent to Flurry.
        FlurryAgent.versionName = versionName;
    }

    // Test side.
    public static String getVersionName() {
        return versionName;
    }
}
