/*
 * Reads the share object from ActionScript into a ShareContentObject and asks the share
 * controller's share dialog to show it, returning whether it was shown. contentType is read
 * unconditionally, so an object without it fails before the dialog and answers false. Every
 * failure goes to Errors.
 */
package com.elsarix.extension.facebook.share.functions.sharedialog;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebook.share.ShareContext;
import com.elsarix.extension.facebook.share.controller.content.ShareContentObject;
import com.elsarix.extension.facebook.share.utils.Errors;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

import java.util.Arrays;

/**
 * args[0]: an object with contentType and, as the type needs, contentUrl, quote, hashtag,
 * imageUrls, videoUrl and videoUrls. Absent properties stay null.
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
			ShareContentObject content = new ShareContentObject();
			content.contentType = o.getProperty ("contentType").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "contentUrl")) content.contentUrl = o.getProperty ("contentUrl").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "quote")) content.quote = o.getProperty ("quote").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "hashtag")) content.hashtag = o.getProperty ("hashtag").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "videoUrl")) content.videoUrl = o.getProperty ("videoUrl").getAsString();
			if (FacebookAPIFREUtils.hasOwnProperty (o, "imageUrls"))
			{
				// Each URL list must be an ActionScript array of strings. It becomes a fixed-size
				// list in array order, which is the order in which the media are added.
				content.imageUrls = Arrays.asList (FREUtils.GetObjectAsArrayOfStrings ((FREArray) o.getProperty ("imageUrls")));
			}
			if (FacebookAPIFREUtils.hasOwnProperty (o, "videoUrls"))
			{
				content.videoUrls = Arrays.asList (FREUtils.GetObjectAsArrayOfStrings ((FREArray) o.getProperty ("videoUrls")));
			}
			shown = ((ShareContext) context).controller().shareDialog().show (content);
		}
		catch (Exception e)
		{
			Errors.handleException (e);
		}
		// Wrapping is kept apart from the show, so a failed show still returns false instead of
		// null.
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
