/*
 * Asks the share controller's share dialog whether it can show the given content type. Any
 * failure, including a missing or non-string argument, is reported and answers false. Null is
 * returned only when the answer cannot be wrapped.
 */
package com.elsarix.extension.facebook.share.functions.sharedialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebook.share.ShareContext;
import com.elsarix.extension.facebook.share.utils.Errors;

/**
 * args[0]: the content type, e.g. "link_content".
 */
public class CanShowFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		boolean canShow = false;
		try
		{
			canShow = ((ShareContext) context).controller().shareDialog().canShow (args[0].getAsString());
		}
		catch (Exception e)
		{
			Errors.handleException (e);
		}
		try
		{
			return FREObject.newObject (canShow);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
