/*
 * Saves a boolean auto-start flag from ActionScript in the activity's private shared preferences
 * and returns true once it has been committed. When the context's v flag is false nothing is
 * written and false is returned.
 */
package com.elsarix.extension.application.functions;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetAutoStartFunction implements FREFunction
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
	    		// Only the first argument is read, as a boolean, after the v check, so no argument
	    		// is read when the flag is false.
	    		boolean enabled = argv[0].getAsBool();
	    		
	    		// Store the auto start setting in the shared preferences
	    		SharedPreferences.Editor prefsEditor = context.getActivity().getSharedPreferences( "com.elsarix.Application", Context.MODE_PRIVATE ).edit();
	    		
	    		// Stored in the private preferences file com.elsarix.Application under
	    		// isAutoStartEnabled. Any reader must use both names.
	    		prefsEditor.putBoolean( "isAutoStartEnabled", enabled );
	    		
	    		// commit writes synchronously, so the value is already in storage by the time this
	    		// call returns to ActionScript.
	    		prefsEditor.commit();
	    		
	    		result = true;
	    	}
	    	retValue = FREObject.newObject(result);
	    }
	    catch (Exception e)
	    {
	        // An exception, for example from a missing argument, skips the return value, so the
	        // caller receives null rather than false.
	        Errors.handleException( e );
	    }
	    return retValue;
	}
	
	
	
	
	
}
