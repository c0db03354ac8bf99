/*
 * Builds the JSON text of an error event with identifier, message and errorCode keys.
 */
package com.elsarix.extension.applesignin.events;

import org.json.JSONObject;

public class AppleSignInErrorEvent
{

    public static String formatForErrorEvent( String identifier, String message, int errorCode )
    {
        try
        {
            return new JSONObject()
                    .put( "identifier", identifier )
                    .put( "message", message )
                    .put( "errorCode", errorCode )
                    .toString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws, after the stack trace is printed, so callers
        // always get valid JSON text.
        return "{}";
    }

}
