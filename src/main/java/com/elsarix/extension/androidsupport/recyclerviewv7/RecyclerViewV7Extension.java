/*
 * Serves as the entry point for the recycler view native extension: createContext replaces the
 * static context field with a new RecyclerViewV7Context on each call, and dispose sets that field
 * to null.
 */
package com.elsarix.extension.androidsupport.recyclerviewv7;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class RecyclerViewV7Extension implements FREExtension
{
	public static String ID = "com.elsarix.androidsupport.RecyclerViewV7";
	public static RecyclerViewV7Context	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new RecyclerViewV7Context();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
