package com.midedor.flurry.functions.analytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.flurry.android.FlurryAds;
import com.midedor.flurry.Extension;

public class SetTestModeFunction implements FREFunction {
	public FREObject call(FREContext context, FREObject[] args) {
		// Holds the only argument, which turns Flurry's test ads on or off.
		Boolean testMode = null;

		// Each failure type is printed the same way and leaves the value null.
		try {
			testMode = args[0].getAsBool();
		} catch (IllegalStateException e) {
            e.printStackTrace();
		} catch (FRETypeMismatchException e) {
            e.printStackTrace();
		} catch (FREInvalidObjectException e) {
            e.printStackTrace();
		} catch (FREWrongThreadException e) {
            e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
		}

		// With a null value FlurryAds is left untouched and an error is logged.
		if (testMode != null) {
			FlurryAds.enableTestAds(testMode);
		} else {
            Log.e(Extension.TAG, "test mode is null");
		}

		return null;
	}
}
