/*
 * Entry point that AIR loads for the Application extension. Every createContext call, whatever
 * contextType is, replaces the static context that Errors reports to with a new
 * ApplicationContext, and dispose clears it.
 */
package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ApplicationExtension implements FREExtension
{
	/**
	 * Also the name of the preferences file SetAutoStartFunction writes.
	 */
	public static String ID = "com.elsarix.Application";
	public static ApplicationContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new ApplicationContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
