/*
 * Immutable snapshot of one log entry, built by LogUtil.write and turned into JSON by toJSON for
 * log event payloads.
 */
package com.elsarix.core.utils;

import org.json.JSONObject;

public final   class LogRecord
{

    public final String         id;
    public final String         tag;
    public final String         message;
    public final LogUtil.Level  level;
    public final long           timestamp;
    public final String         thread;


    public LogRecord( final String id,
                      final String tag,
                      final String message,
                      final LogUtil.Level level,
                      final long   timestamp,
                      final String thread )
    {
        // Null strings become empty, so toJSON writes every string key; only level may stay null.
        this.id = (id == null) ? "" : id;
        this.tag = (tag == null) ? "" : tag;
        this.message = (message == null) ? "" : message;
        this.level = level;
        this.timestamp = timestamp;
        this.thread = (thread == null) ? "" : thread;
    }


    /**
     * Convert the log record to a JSON object
     */
    public JSONObject toJSON()
    {
        JSONObject data = new JSONObject();
        try
        {
            data.putOpt( "id", this.id );
            data.putOpt( "tag", this.tag );
            data.putOpt( "message", this.message );
            // The level is sent as its enum ordinal, with null sent as NONE's 0; for example
            // WARNING becomes 2, so reordering Level changes the payload.
            data.putOpt( "level", (this.level == null) ? LogUtil.Level.NONE.ordinal() : this.level.ordinal() );
            // Milliseconds as supplied by the caller; LogUtil passes System.currentTimeMillis().
            data.putOpt( "timestamp", this.timestamp );
            data.putOpt( "thread", this.thread );
        }
        catch ( Exception e )
        {
        }
        return data;
    }


}
