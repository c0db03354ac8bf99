/*
 * Ignores its context and arguments and returns AppleSignInContext.IMPLEMENTATION converted to an
 * FREObject.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Logger;

public class ImplementationFunction implements FREFunction
{
    public static final String TAG = "ImplementationFunction";

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null if the conversion throws, so ActionScript then gets null and the error is
        // only logged.
        FREObject result = null;
        try
        {
            result = FREObject.newObject( AppleSignInContext.IMPLEMENTATION );
        }
        catch ( Exception e )
        {
            Logger.d( TAG, "%s", e.toString() );
        }
        return result;
    }
}
