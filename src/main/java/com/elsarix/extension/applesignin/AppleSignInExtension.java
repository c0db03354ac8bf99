/*
 * Creates an AppleSignInContext for any context type and publishes it in the static context field,
 * so other code reaches the latest one; dispose sets it back to null.
 */
package com.elsarix.extension.applesignin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AppleSignInExtension implements FREExtension
{
	public static String ID = "com.elsarix.AppleSignIn";
	public static AppleSignInContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new AppleSignInContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
