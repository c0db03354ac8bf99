/*
 * Static identifying strings for the extension and a shared extension context, null until other
 * code assigns it.
 */
package com.elsarix.extension.core;

import com.elsarix.core.utils.IExtensionContext;

public class Core
{
	public static IExtensionContext context = null;
	
	public static String	ID				= "com.elsarix.Core";
	
	public static String	VERSION			= "7.8.0";
	
	public static String	IMPLEMENTATION	= "Android";
	
}
