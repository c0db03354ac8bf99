/*
 * Empties ExtensionContext's targeting-keyword map and clears Flurry's targeting keywords, so the
 * next added keyword is sent alone; returns null.
 */
package com.midedor.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAds;
import com.midedor.flurry.ExtensionContext;

import java.util.Map;

public class ClearTargetingKeywordsFunction implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args)
	{
		ExtensionContext extensionContext = (ExtensionContext) context;
		Map<String, String> targetingKeywords = extensionContext.getTargetingKeywords();
		targetingKeywords.clear();

		FlurryAds.clearTargetingKeywords();

		return null;
	}
}
