// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook;

import android.content.Intent;

/** Routes an activity result to the dialog callback registered for its request code. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
