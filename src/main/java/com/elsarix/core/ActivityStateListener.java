/*
 * Hooks named after Activity's lifecycle callbacks plus onConfigurationChanged and
 * onActivityResult, each taking the same arguments as the Activity method it is named after.
 */
package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base of the controllers that hear the activity's results and lifecycle from their context.
 * Every method does nothing until a controller overrides it.
 */
public abstract class ActivityStateListener
{

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onConfigurationChanged( Configuration newConfig ) {}

    public void onActivityResult( int requestCode, int resultCode, Intent data ) {}

}
