/*
 * Turns AdMob error and response objects into JSON for event payloads; neither method throws,
 * because a failure gives an empty object or null.
 */
package com.elsarix.extension.adverts.platforms.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;

import org.json.JSONObject;

public final class GoogleAdMobUtils
{

    public static JSONObject errorToJSONObject( AdError error )
    {
        try
        {
            // putOpt leaves out a null message, so e.g. code 3 with no message gives
            // {"errorCode":3}.
            return new JSONObject()
                    .put( "errorCode", error.getCode() )
                    .putOpt( "message", error.getMessage() );
        }
        catch ( Exception e )
        {
            // Also reached for a null error, whose getCode throws.
            return new JSONObject();
        }
    }

    /**
     * Null for null info, so the event leaves the key out.
     */
    public static JSONObject responseInfoToJSONObject( ResponseInfo info )
    {
        try
        {
            // A null responseId gives an empty object rather than null.
            return (info == null) ? null : new JSONObject().putOpt( "responseId", info.getResponseId() );
        }
        catch ( Exception e )
        {
            return null;
        }
    }

}
