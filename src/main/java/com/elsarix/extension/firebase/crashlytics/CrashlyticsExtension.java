/*
 * AIR entry point for Crashlytics: each createContext builds a CrashlyticsContext and stores it in
 * Crashlytics.context, where Errors reads it; dispose clears that reference.
 */
package com.elsarix.extension.firebase.crashlytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CrashlyticsExtension implements FREExtension
{
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		CrashlyticsContext context = new CrashlyticsContext();
		Crashlytics.context = context;
		return context;
	}

	@Override
	public void dispose() 
	{
		Crashlytics.context = null;
	}

}
