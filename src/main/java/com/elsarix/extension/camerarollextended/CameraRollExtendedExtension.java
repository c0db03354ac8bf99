/*
 * Entry point that AIR loads for this extension. createContext always makes a new
 * CameraRollExtendedContext and keeps it in the static field that Errors reports to; dispose
 * clears it.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CameraRollExtendedExtension implements FREExtension
{
	public static String ID = "com.elsarix.CameraRollExtended";
	public static CameraRollExtendedContext	context;
	
	@Override
	public void initialize() 
	{
	}

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new CameraRollExtendedContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

}
