/*
 * Copies the game request object from ActionScript into a GameRequestContentObject, reading each
 * property only when the object owns it. It then asks the share controller's game request dialog
 * to show it. The result is the dialog's answer as an ActionScript boolean. Any read or show
 * failure is reported through Errors and answers false.
 */
package com.elsarix.extension.facebook.share.functions.gamerequestdialog;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebook.share.ShareContext;
import com.elsarix.extension.facebook.share.controller.content.GameRequestContentObject;
import com.elsarix.extension.facebook.share.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

import java.util.Arrays;

/**
 * args[0]: an object with message, recipients, data, title, actionType, filters and objectId, each
 * optional.
 */
public class ShowFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		boolean shown = false;
		try
		{
			FREObject o = args[0];
			GameRequestContentObject content = new GameRequestContentObject();
			// hasOwnProperty keeps absent properties null, so GameRequestContentObject leaves them
			// unset on the request.
			if (FacebookAPIFREUtils.hasOwnProperty (o, "message")) content.message = o.getProperty ("message").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "data")) content.data = o.getProperty ("data").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "title")) content.title = o.getProperty ("title").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "actionType")) content.actionType = o.getProperty ("actionType").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "filters")) content.filters = o.getProperty ("filters").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "objectId")) content.objectId = o.getProperty ("objectId").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "recipients"))
			{
				// recipients must be an ActionScript array; it becomes a fixed-size list of its
				// string elements, in array order.
				content.recipients = Arrays.asList (FREUtils.GetObjectAsArrayOfStrings ((FREArray) o.getProperty ("recipients")));
			}
			shown = ((ShareContext) context).controller().gameRequestDialog().show (content);
		}
		catch (Exception e)
		{
			Errors.handleException (e);
		}
		// Wrapped apart from the show, so a failure there still answers false rather than null.
		try
		{
			return FREObject.newObject (shown);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
