/*
 * Reports whether the app crashed on its previous run by asking the controller held by the
 * extension context, returning the answer as a boolean FREObject.
 */
package com.elsarix.extension.firebase.crashlytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.crashlytics.CrashlyticsContext;
import com.elsarix.extension.firebase.crashlytics.utils.Errors;

public class DidCrashOnPreviousExecutionFunction
		implements FREFunction
{

	@Override
	public FREObject call(final FREContext context, final FREObject[] args)
	{
		FREObject result = null;
		try
		{
            // A context of another type fails this cast. Errors handles the exception and null is
            // returned.
            CrashlyticsContext extContext = (CrashlyticsContext)context;
            result = FREObject.newObject( extContext.controller().didCrashOnPreviousExecution() );
		}
		catch (Exception e)
		{
            Errors.handleException( e );
		}
		
		return result;
	}
	
}
