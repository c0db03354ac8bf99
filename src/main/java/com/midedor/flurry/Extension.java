/*
 * AIR entry point for the Flurry extension: every createContext call returns a new
 * ExtensionContext, and initialize and dispose do nothing.
 */
package com.midedor.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {
	/** Log tag of the extension's functions. */
	public static final String TAG = "Flurry";

	public void initialize() {
	}

	public FREContext createContext(String contextType) {
		return new ExtensionContext();
	}

	public void dispose() {
	}
}
