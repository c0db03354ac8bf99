/*
 * Context whose only function is "vdk". Each getFunctions call makes a new map and a new
 * VDKFunction, while v lives on the context and keeps its value across those calls and dispose.
 */
package com.elsarix.extension.androidsupport.recyclerviewv7;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.androidsupport.recyclerviewv7.functions.VDKFunction;

import java.util.HashMap;
import java.util.Map;

public class RecyclerViewV7Context extends FREContext
{
	/**
	 * Set by the "vdk" function from the developer-key check.
	 */
	public boolean v = false;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put( "vdk", new VDKFunction() );
		return functions;
	}

	@Override
	public void dispose()
	{
	}

}
