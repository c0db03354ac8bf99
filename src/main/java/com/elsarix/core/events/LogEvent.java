/*
 * Names the event types for log and error delivery and turns a LogRecord into JSON text, returning
 * "{}" when the record is null or conversion throws.
 */
package com.elsarix.core.events;

import com.elsarix.core.utils.LogRecord;

public class LogEvent
{

    public static final String LOG             = "extension:log";

    public static final String ERROR           = "extension:error";



    ////////////////////////////////////////////////////////////////////////////


    public static String formatForEvent( LogRecord record )
    {
        try
        {
            return record.toJSON().toString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return "{}";
    }



}
