/*
 * Serves as the entry point for the design native extension: each createContext call builds a new
 * DesignContext and keeps it in the static field that dispose sets to null.
 */
package com.elsarix.extension.androidsupport.design;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DesignExtension implements FREExtension
{
	public static String ID = "com.elsarix.androidsupport.Design";
	public static DesignContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new DesignContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
