/*
 * Sets the status bar colour from an ActionScript RGB value and an alpha fraction through the
 * ApplicationContext's controller, returning the controller's boolean result. It returns false
 * when the context's v flag is false.
 */
package com.elsarix.extension.application.functions;

import android.graphics.Color;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetStatusBarColourFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] argv)
	{
		FREObject retValue = null;
	    
	    try
	    {
	    	ApplicationContext c = (ApplicationContext) context;
	    	
	    	boolean result = false;
	    	if (c.v)
	    	{
	    		// Masking drops the top byte, so 0x80FF0000 becomes 0xFF0000; transparency comes
	    		// only from the second argument.
	    		int color = argv[0].getAsInt() & 0x00FFFFFF;
	    		// Formatting as six hex digits gives "#FF0000" for 0xFF0000, which
	    		// Color.parseColor turns into the opaque 0xFFFF0000.
	    		int colorIntA = Color.parseColor(String.format("#%06X", color));
	    		double alpha = argv[1].getAsDouble();
	    		// Clamps alpha into 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
	    		if (alpha > 1)  { alpha = 1; }
	    		if (alpha < 0)  { alpha = 0; }
	    		result = c.controller().setStatusBarColour( colorIntA, alpha );
	    	}
	    	retValue = FREObject.newObject(result);
	    }
	    catch (Exception e)
	    {
	        Errors.handleException( e );
	    }
	    return retValue;
	}
	
	
	
	
	
}
