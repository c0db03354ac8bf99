/*
 * Adds the key/value pair from the first two string arguments to the targeting-keyword map kept by
 * ExtensionContext. It then hands the whole map to FlurryAds.setTargetingKeywords. If either
 * argument is missing or unreadable, nothing changes and a debug message is logged.
 */
package com.midedor.flurry.functions.analytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAds;
import com.midedor.flurry.Extension;
import com.midedor.flurry.ExtensionContext;

import java.util.Map;

public class AddTargetingKeywordFunction implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args)
	{
		String key = null;
		String value = null;

		try
		{
			key = args[0].getAsString();
			value = args[1].getAsString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (key != null && value != null)
		{
			ExtensionContext extensionContext = (ExtensionContext) context;
			Map<String, String> targetingKeywords = extensionContext.getTargetingKeywords();

			// A repeated key replaces its earlier value, so Flurry receives only the latest one.
			targetingKeywords.put(key, value);

			FlurryAds.setTargetingKeywords(targetingKeywords);
		}
		else
		{
			Log.d(Extension.TAG, "Cannot add targeting keyword");
		}

		return null;
	}
}
