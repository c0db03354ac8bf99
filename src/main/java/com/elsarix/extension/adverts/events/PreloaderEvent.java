/*
 * Names the preloader event types and builds their JSON payload from an ad unit id plus optional
 * response and error objects.
 */
package com.elsarix.extension.adverts.events;

import org.json.JSONObject;

public class PreloaderEvent
{
    public static final String TAG = "PreloaderEvent";

    public static final String LOADED   = "preloader_loaded";
    public static final String EXHAUSTED   = "preloader_exhausted";
    public static final String ERROR    = "preloader_error";


    public static String formatForEvent( final String adUnitId )
    {
        return formatForEvent( adUnitId, null, null );
    }


    public static String formatForEvent( final String adUnitId, final JSONObject responseInfo, final JSONObject error )
    {
        try
        {
            JSONObject o = new JSONObject();
            o.putOpt( "adUnitId", adUnitId );
            // putOpt skips nulls, so the one-argument overload yields only the adUnitId key, and a
            // null id leaves that out too.
            o.putOpt( "responseInfo", responseInfo );
            o.putOpt( "error", error );
            return o.toString();
        }
        catch ( Exception e )
        {
        }

        //  Fallback that still carries the ad unit id
        return "{ 'adUnitId' : '" + adUnitId + "' }";
    }



}
