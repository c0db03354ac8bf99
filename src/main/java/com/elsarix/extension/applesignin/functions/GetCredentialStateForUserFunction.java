/*
 * Passes the first argument, read as a string, to the controller's getCredentialStateForUser and
 * returns null. Any failure, such as a missing argument or another context type, is only logged.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Logger;

public class GetCredentialStateForUserFunction implements FREFunction
{
    public static final String TAG = "GetCredentialStateForUserFunction";

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            AppleSignInContext ctx = (AppleSignInContext) context;
            // The cast comes first, so a context of another type fails before the controller is
            // asked anything.
            ctx.controller().getCredentialStateForUser( args[0].getAsString() );
        }
        catch ( Exception e )
        {
            Logger.d( TAG, "%s", e.toString() );
        }
        return null;
    }
}
