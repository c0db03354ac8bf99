/*
 * Entry point for the Facebook API extension. createContext always makes a new FacebookAPIContext
 * and keeps it in the static context field; dispose clears it.
 */
package com.elsarix.extension.facebookapi;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FacebookAPIExtension implements FREExtension
{
	public static String ID = "com.elsarix.FacebookAPI";
	public static FacebookAPIContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new FacebookAPIContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
