/*
 * Entry point for the Core extension. Each createContext makes a new CoreContext and stores it in
 * Core.context; dispose clears that field.
 */
package com.elsarix.extension.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CoreExtension implements FREExtension
{
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		CoreContext context = new CoreContext();
		Core.context = context;
		return context;
	}

	@Override
	public void dispose() 
	{
		Core.context = null;
	}

}
