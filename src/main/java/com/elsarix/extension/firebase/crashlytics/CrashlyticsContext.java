/*
 * AIR context of the Crashlytics extension: it exposes one native function to ActionScript and
 * holds a CrashlyticsController that is built on first use and reached through controller().
 * dispatchEvent sends status events back to ActionScript, and dispose drops the controller.
 */
package com.elsarix.extension.firebase.crashlytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.crashlytics.controller.CrashlyticsController;
import com.elsarix.extension.firebase.crashlytics.functions.DidCrashOnPreviousExecutionFunction;

import java.util.HashMap;
import java.util.Map;

public class CrashlyticsContext extends FREContext implements IExtensionContext
{

	private CrashlyticsController _controller = null;

	public CrashlyticsController controller()
	{
		// After dispose() the reference is null again, so the next call builds a new controller.
		if (_controller == null)
		{
			_controller = new CrashlyticsController();
		}
		return _controller;
	}

	@Override
	public void dispatchEvent( String type, String data )
	{
		try
		{
			// Any failure to send is swallowed, so callers never get an exception from
			// dispatching.
			dispatchStatusEventAsync( type, data );
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void dispose()
	{
		_controller = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put( "didCrashOnPreviousExecution", new DidCrashOnPreviousExecutionFunction() );
		return functions;
	}

}
