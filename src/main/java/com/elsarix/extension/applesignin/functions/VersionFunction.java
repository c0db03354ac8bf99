/*
 * Returns AppleSignInContext.VERSION to ActionScript as an FREObject without using the passed
 * context or arguments. If the value cannot be wrapped, the failure is logged and null is
 * returned.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Logger;

public class VersionFunction implements FREFunction
{
    public static final String TAG = "VersionFunction";

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( AppleSignInContext.VERSION );
        }
        catch ( Exception e )
        {
            Logger.d( TAG, "%s", e.toString() );
        }
        return result;
    }
}
