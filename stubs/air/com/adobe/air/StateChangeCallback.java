// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
	void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

	void onConfigurationChanged( Configuration newConfig );
}
