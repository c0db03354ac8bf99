// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
	public enum ActivityState
	{
		STARTED,
		RESTARTED,
		RESUMED,
		PAUSED,
		STOPPED,
		DESTROYED
	}

	private static AndroidActivityWrapper instance;

	private volatile Activity activity;
	private final CopyOnWriteArrayList<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
	private final CopyOnWriteArrayList<StateChangeCallback> stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();

	public static synchronized AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		if ( instance == null )
		{
			instance = new AndroidActivityWrapper();
		}
		return instance;
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		resultListeners.addIfAbsent( listener );
	}

	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		resultListeners.remove( listener );
	}

	public void addActivityStateChangeListner( StateChangeCallback listener )
	{
		stateListeners.addIfAbsent( listener );
	}

	public void removeActivityStateChangeListner( StateChangeCallback listener )
	{
		stateListeners.remove( listener );
	}

	// Host side: the test or the example plays the activity through these.

	public Activity getActivity()
	{
		// Null until the host calls setActivity, whereas AIR hands back its running activity.
		return activity;
	}

	public void setActivity( Activity activity )
	{
		this.activity = activity;
	}

	public void deliverActivityResult( int requestCode, int resultCode, Intent data )
	{
		for ( ActivityResultCallback listener : resultListeners )
		{
			listener.onActivityResult( requestCode, resultCode, data );
		}
	}

	/**
	 * Only the state callback is ever invoked. Nothing here calls onConfigurationChanged, which
	 * AIR calls on a configuration change.
	 */
	public void deliverStateChange( ActivityState state )
	{
		for ( StateChangeCallback listener : stateListeners )
		{
			listener.onActivityStateChanged( state );
		}
	}

	public void reset()
	{
		activity = null;
		resultListeners.clear();
		stateListeners.clear();
	}
}
