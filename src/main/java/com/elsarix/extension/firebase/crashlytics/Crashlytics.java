/*
 * Static identifying constants for the crash reporting extension and a shared context field that
 * stays null until assigned elsewhere.
 */
package com.elsarix.extension.firebase.crashlytics;

import com.elsarix.core.utils.IExtensionContext;

public class Crashlytics
{
	public static final String ID             	= "com.elsarix.firebase.Crashlytics";
	public static final String IMPLEMENTATION 	= "Android";
	public static final String VERSION 			= "1.0";


	public static IExtensionContext context = null;

	
}
