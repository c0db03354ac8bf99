/*
 * Context with nothing to call and nothing to release: getFunctions returns a new empty map each
 * time, and dispose does nothing.
 */
package com.elsarix.extension.androidsupport.cardviewv7;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * This extension only ships the support library; it has no functions.
 */
public class CardViewV7Context extends FREContext
{

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose()
	{
	}

}
