/*
 * Empties the user-cookie map held by ExtensionContext and clears Flurry's user cookies, so later
 * cookie additions start from an empty map; returns null.
 */
package com.midedor.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAds;
import com.midedor.flurry.ExtensionContext;

import java.util.Map;

public class ClearCookieFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        ExtensionContext extensionContext = (ExtensionContext) context;
        Map<String, String> userCookies = extensionContext.getUserCookies();
        userCookies.clear();

        FlurryAds.clearUserCookies();

        return null;
    }
}
