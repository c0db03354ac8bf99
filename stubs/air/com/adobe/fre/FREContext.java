// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	/** (code, level) pairs in dispatch order; read by the host through FREHost. */
	final List<String[]> statusEvents = new ArrayList<String[]>();

	public FREContext() {}

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	/** Callable from any thread, as in AIR. */
	public void dispatchStatusEventAsync( String code, String level )
	{
		if ( code == null || level == null )
		{
			throw new IllegalArgumentException( "code and level must not be null" );
		}
		// Only queued for the host to read, where AIR dispatches a StatusEvent to the ActionScript
		// ExtensionContext.
		synchronized ( statusEvents )
		{
			statusEvents.add( new String[] { code, level } );
			statusEvents.notifyAll();
		}
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
