/*
 * Returns ShareContext.IMPLEMENTATION to ActionScript. A failure to wrap it goes to the Share
 * extension's error handler, and the call returns null.
 */
package com.elsarix.extension.facebook.share.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebook.share.ShareContext;
import com.elsarix.extension.facebook.share.utils.Errors;

public class ImplementationFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		try
		{
			return FREObject.newObject (ShareContext.IMPLEMENTATION);
		}
		catch (Exception e)
		{
			Errors.handleException (e);
		}
		return null;
	}
}
