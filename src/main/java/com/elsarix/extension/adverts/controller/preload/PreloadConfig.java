/*
 * Holds a preloader's ad unit id and buffer size and converts them to and from JSON; StartFunction
 * builds one from its JSON string argument.
 */
package com.elsarix.extension.adverts.controller.preload;

import com.elsarix.extension.adverts.utils.Errors;

import org.json.JSONObject;

public class PreloadConfig
{
    public static final String TAG = "PreloadConfig";

    public String   adUnitId;
    public int      bufferSize = -1;

    public PreloadConfig()
    {
    }

    public static PreloadConfig fromJSONString( final String jsonString )
    {
        final PreloadConfig preloadConfig = new PreloadConfig();
        try
        {
            final JSONObject o = new JSONObject( jsonString );

            preloadConfig.adUnitId = o.optString( "adUnitId", "" );
            // Absent keys give an empty adUnitId and bufferSize -1.
            preloadConfig.bufferSize = o.optInt( "bufferSize", -1 );

        }
        catch ( Exception e )
        {
            // When the string does not parse, the config is still returned with its field
            // defaults, adUnitId null and bufferSize -1.
            Errors.handleException( e );
        }
        return preloadConfig;
    }


    public JSONObject toJSONObject()
    {
        final JSONObject json = new JSONObject();
        try
        {
            json.putOpt( "adUnitId", this.adUnitId );
            json.putOpt( "bufferSize", this.bufferSize );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return json;
    }


}
