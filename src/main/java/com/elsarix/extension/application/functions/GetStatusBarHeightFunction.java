/*
 * Reads the status bar height from the ApplicationContext's controller and returns it to
 * ActionScript as an integer, or 0 when the context's v flag is false.
 */
package com.elsarix.extension.application.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class GetStatusBarHeightFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] argv)
	{
		FREObject retValue = null;
	    
	    try
	    {
	    	ApplicationContext c = (ApplicationContext) context;
	    	
	    	int height = 0;
	    	if (c.v)
	    	{
	    		height = c.controller().getStatusBarHeight();
	    	}
	    	
	    	retValue = FREObject.newObject( height );
	    }
	    catch (Exception e)
	    {
	        // On any exception the context and error go to Errors.handleException, and null is
	        // returned instead of a height.
	        Errors.handleException(context, e);
	    }
	    return retValue;
	}
	
	
	
	
	
}
