/*
 * Asks the share controller's game request dialog whether it can show. A failure there is reported
 * and answers false. The second try wraps the answer on its own, so only a failed wrapping returns
 * null.
 */
package com.elsarix.extension.facebook.share.functions.gamerequestdialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebook.share.ShareContext;
import com.elsarix.extension.facebook.share.utils.Errors;

public class CanShowFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		boolean canShow = false;
		try
		{
			canShow = ((ShareContext) context).controller().gameRequestDialog().canShow();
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
