/*
 * Reads the login options object passed from ActionScript into an AppleSignInOptions and hands it
 * to the context's controller to start the Apple ID login. The call always returns null. A
 * property that cannot be read as the expected type, or a failing controller, is only logged, and
 * then no login is started.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.controller.AppleSignInOptions;
import com.elsarix.extension.applesignin.utils.Logger;

public class LoginWithAppleIdFunction implements FREFunction
{
    public static final String TAG = "LoginWithAppleIdFunction";

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            AppleSignInContext ctx = (AppleSignInContext) context;
            // The options object carries the fields of AppleSignInOptions under the same names.
            FREObject o = args[0];
            AppleSignInOptions options = new AppleSignInOptions();
            options.clientId = o.getProperty( "clientId" ).getAsString();
            options.redirectUrl = o.getProperty( "redirectUrl" ).getAsString();
            options.state = o.getProperty( "state" ).getAsString();
            options.shouldRetrieveTokens = o.getProperty( "shouldRetrieveTokens" ).getAsBool();
            // scopes must be an ActionScript array; each element is read as a string, in order, so
            // an empty array adds no scope.
            FREArray scopes = (FREArray) o.getProperty( "scopes" );
            for ( long i = 0; i < scopes.getLength(); i++ )
            {
                options.scopes.add( scopes.getObjectAt( i ).getAsString() );
            }
            ctx.controller().loginWithAppleId( options );
        }
        catch ( Exception e )
        {
            Logger.d( TAG, "%s", e.toString() );
        }
        return null;
    }
}
