// Stand-in for Google's User Messaging Platform (consent forms; cannot be had here): see README.
package com.google.android.ump;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records where a privacy options form was asked for; no form is available, so the listener hears
 * that at once.
 */
public final class UserMessagingPlatform {

    private static final List<Activity> shownOn = new ArrayList<Activity>();

    private UserMessagingPlatform() {}

    public static synchronized void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        shownOn.add(activity);
        // Unlike the UMP SDK, which shows the form when one exists, this stub always answers with
        // an error.
        listener.onConsentFormDismissed(new FormError(2, "No privacy options form is available"));
    }

    // Test side.

    public static synchronized List<Activity> shownOn() {
        return new ArrayList<Activity>(shownOn);
    }

    public static synchronized void reset() {
        shownOn.clear();
    }
}
