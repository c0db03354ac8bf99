/*
 * Stores the key/value pair from the first two string arguments in ExtensionContext's user-cookie
 * map and sends the full map to FlurryAds.setUserCookies. If either argument is null or
 * unreadable, it only logs a debug line.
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

public class AddUserCookieFunction implements FREFunction {
	public FREObject call(FREContext context, FREObject[] args) {
		String key = null;
		String value = null;

		try {
			key = args[0].getAsString();
			value = args[1].getAsString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (key != null && value != null) {
			ExtensionContext extensionContext = (ExtensionContext) context;
			Map<String, String> userCookies = extensionContext.getUserCookies();

			// Cookies accumulate across calls, and putting an existing key overwrites its previous
			// value.
			userCookies.put(key, value);

			FlurryAds.setUserCookies(userCookies);
		} else {
			Log.d(Extension.TAG, "Cannot add cookies");
		}

		return null;
	}
}
