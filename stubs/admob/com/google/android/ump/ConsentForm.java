// Stand-in for Google's User Messaging Platform (consent forms; cannot be had here): see README.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
