/*
 * Forwards an integer status bar style from ActionScript to the ApplicationContext's controller
 * and returns the controller's boolean result, or false without calling it when the context's v
 * flag is false.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetStatusBarStyleFunction implements FREFunction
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
	    		// The style is passed through unchecked, so the controller decides how to handle
	    		// any value it does not recognise.
	    		int style = argv[0].getAsInt();
	    		result = c.controller().setStatusBarStyle( style );
	    	}
	    	retValue = FREObject.newObject(result);
	    }
	    catch (Exception e)
	    {
	        // Errors are reported along with the context, and null is returned.
	        Errors.handleException(context, e);
	    }
	    return retValue;
	}
	
	
	
	
	
}
