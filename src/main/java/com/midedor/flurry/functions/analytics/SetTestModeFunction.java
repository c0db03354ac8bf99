package com.midedor.flurry.functions.analytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.flurry.android.FlurryAgent;
import com.midedor.flurry.Extension;

public class SetTestModeFunction implements FREFunction {
	public FREObject call(FREContext context, FREObject[] args) {
		// Holds the only argument, which goes to FlurryAgent.setVersionName.
		String versionName = null;

		// Each failure type is printed the same way and leaves the value null.
		try {
			versionName = args[0].getAsString();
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

		// With a null value FlurryAgent is left untouched and an error is logged.
		if (versionName != null) {
			FlurryAgent.setVersionName(versionName);
		} else {
            Log.e(Extension.TAG, "version Name is null");
		}

		return null;
	}
}
