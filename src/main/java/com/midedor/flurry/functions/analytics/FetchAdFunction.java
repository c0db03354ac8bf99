package com.midedor.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Accepts any arguments and does nothing except return null to the extension.
 */
public class FetchAdFunction implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args)
	{
        return null;
    }
}
