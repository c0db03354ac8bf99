/*
 * Holds process-wide static state: the current extension context and fixed identity, version,
 * platform and debug values.
 */
package com.elsarix.extension.adverts;

import com.elsarix.core.utils.IExtensionContext;

public class Adverts
{
	public static IExtensionContext context;

	public static String ID = "com.elsarix.Adverts";
    public static String VERSION = "6.0";
    public static String IMPLEMENTATION = "Android";

	public static Boolean DEBUG_ENABLED = true;




}
