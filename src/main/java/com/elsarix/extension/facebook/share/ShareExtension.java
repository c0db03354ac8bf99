/*
 * Entry point for the Facebook Share extension. createContext always makes a new ShareContext and
 * stores it in the static field that Errors uses; dispose clears it.
 */
package com.elsarix.extension.facebook.share;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ShareExtension implements FREExtension
{
	public static String ID = "com.elsarix.facebook.Share";
	public static ShareContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new ShareContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
