/*
 * Casts the context to AppleSignInContext and hands the first argument, as a string, to its
 * controller's addEventListener. It always returns null; a wrong context type, a missing argument
 * or a failed conversion is only logged.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Logger;

public class AddEventListenerFunction implements FREFunction
{
    public static final String TAG = "AddEventListenerFunction";

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            AppleSignInContext ctx = (AppleSignInContext) context;
            // args[0] must exist and hold a string; an empty array throws here and ends up in the
            // log.
            ctx.controller().addEventListener( args[0].getAsString() );
        }
        catch ( Exception e )
        {
            Logger.d( TAG, "%s", e.toString() );
        }
        return null;
    }
}
