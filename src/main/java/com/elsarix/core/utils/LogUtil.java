/*
 * Filters log calls by one global level, writes each surviving message to the Android log as
 * "tag::message", and forwards it as a JSON LogRecord to registered contexts whose identifier
 * matches the call's id. Registrations live in a copy-on-write list shared across threads, so
 * adding, removing and dispatching can overlap without locks. Errors take a separate path through
 * handleError, which ignores the level and sends error JSON to the given context and then to other
 * matching handlers.
 */
package com.elsarix.core.utils;

import android.util.Log;

import com.elsarix.core.events.LogEvent;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LogUtil
{

    /**
     * Order matters: write compares ordinals, NONE 0 up to VERBOSE 5, and a message passes only
     * when its ordinal is at most the current level's.
     */
    public enum Level
    {
        NONE,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE,
    }



    ////////////////////////////////////////////////////////////////////////////


    private static volatile Level           logLevel        = Level.DEBUG;

    /**
     * Copy-on-write iteration works on a snapshot, so registrations can change while a message is
     * being dispatched.
     */
    final private static CopyOnWriteArrayList<LogHandlerRegistration>
                                    logEventHandlers    = new CopyOnWriteArrayList<LogHandlerRegistration>();


    public static void setLogLevel( Level level )
    {
        // Null falls back to INFO, keeping logLevel non-null for the ordinal comparison in write.
        logLevel = (level == null) ? Level.INFO : level;
    }



    public static Level getLogLevel()
    {
        return logLevel;
    }


    public static void addLogHandler( final String identifier, final IExtensionContext context )
    {
        // A null context is never stored, which lets the dispatch loops call reg.context directly.
        if ( context == null )
        {
            return;
        }

        boolean exists = false;
        // Duplicates mean equal identifiers, null matching null, and the same context instance;
        // one context may still hold several registrations under different identifiers.
        for ( LogHandlerRegistration reg : logEventHandlers )
        {
            boolean idMatch = ((reg.identifier == null) ? (identifier == null) : reg.identifier.equals( identifier ));
            if ( idMatch && reg.context == context )
            {
                exists = true;
                break;
            }
        }

        if ( exists == false )
        {
            logEventHandlers.add( new LogHandlerRegistration( identifier, context ) );
        }
    }


    public static void removeLogHandler( final IExtensionContext context )
    {
        if ( context != null )
        {
            // Drops every registration of this context whatever its identifier; removing while
            // iterating the snapshot raises no ConcurrentModificationException.
            for ( LogHandlerRegistration reg : logEventHandlers )
            {
                if ( reg.context == context )
                {
                    logEventHandlers.remove( reg );
                }
            }
        }
    }


    public static void removeLogHandler( final String identifier, final IExtensionContext context )
    {
        if ( context == null )
        {
            return;
        }

        // Drops only registrations matching both the identifier, compared as in addLogHandler, and
        // the context instance.
        for ( LogHandlerRegistration reg : logEventHandlers )
        {
            boolean idMatch = ((reg.identifier == null) ? (identifier == null) : reg.identifier.equals( identifier ));
            if ( idMatch && reg.context == context )
            {
                logEventHandlers.remove( reg );
            }
        }
    }



    ////////////////////////////////////////////////////////////////////////////
    ///
    /// Logging
    ///
    ///
    ////////////////////////////////////////////////////////////////////////////

    
    public static void log( final Level level, final String id, final String tag, final String format, final Object ...args )
    {
        // Null is treated as INFO; NONE ends here and never reaches write.
        switch ( (level == null) ? Level.INFO : level )
        {
            case NONE:
                break;
            case ERROR:
                error( id, tag, format, args );
                break;
            case WARNING:
                warning( id, tag, format, args );
                break;
            case INFO:
                info( id, tag, format, args );
                break;
            case DEBUG:
                debug( id, tag, format, args );
                break;
            case VERBOSE:
                verbose( id, tag, format, args );
                break;
        }
    }


    public static void error( String id, String tag, String format, Object ...args )
    {
        write( Level.ERROR, id, tag, format, args );
    }


    public static void warning( String id, String tag, String format, Object ...args )
    {
        write( Level.WARNING, id, tag, format, args );
    }


    public static void info( String id, String tag, String format, Object ...args )
    {
        write( Level.INFO, id, tag, format, args );
    }


    public static void debug( String id, String tag, String format, Object ...args )
    {
        write( Level.DEBUG, id, tag, format, args );
    }

    public static void verbose( String id, String tag, String format, Object ...args )
    {
        write( Level.VERBOSE, id, tag, format, args );
    }


    /**
     * These one-letter methods forward unchanged to the full level methods.
     */
    public static void d( String id, String tag, String format, Object ...args )
    {
        debug( id, tag, format, args );
    }


    public static void i( String id, String tag, String format, Object ...args )
    {
        info( id, tag, format, args );
    }


    public static void e( String id, String tag, String format, Object ...args )
    {
        error( id, tag, format, args );
    }


    public static void w( String id, String tag, String format, Object ...args )
    {
        warning( id, tag, format, args );
    }

    public static void v( String id, String tag, String format, Object ...args )
    {
        verbose( id, tag, format, args );
    }



    private static void write( Level level, String id, String tag, String format, Object ...args )
    {
        // With logLevel at DEBUG (4), a verbose call (5) returns here while debug (4) and error
        // (1) go on.
        if ( level.ordinal() > logLevel.ordinal() )
        {
            return;
        }

        try
        {
            // Locale.UK fixes number formatting across devices, and a null format gives an empty
            // message. For example, when INFO passes the level, info("Ads", "Net", "got %d bytes",
            // 42) writes "Net::got 42 bytes" under Android log tag "Ads"; a format that does not
            // fit its arguments throws into the outer catch, so nothing is written or dispatched.
            String message = String.format( Locale.UK, (format == null) ? "" : format, args);
            String text = ((tag != null) ? tag : "") + "::" + message;

            switch ( level )
            {
                case NONE : break;
                case ERROR : Log.e( id, text ); break;
                case WARNING : Log.w( id, text ); break;
                case INFO : Log.i( id, text ); break;
                case DEBUG : Log.d( id, text ); break;
                case VERBOSE : Log.v( id, text ); break;
            }

            // The record keeps the message without the tag prefix, plus the time and the calling
            // thread's name.
            final LogRecord record = new LogRecord( id, tag, message, level, System.currentTimeMillis(), Thread.currentThread().getName() );

            for ( LogHandlerRegistration reg : logEventHandlers )
            {
                if ( !reg.matches( record.id ) )
                {
                    continue;
                }
                // Each handler has its own catch, so one throwing context does not stop the rest;
                // the failure goes only to the Android log.
                try
                {
                    reg.context.dispatchEvent( LogEvent.LOG, LogEvent.formatForEvent( record ) );
                }
                catch ( Exception e )
                {
                    Log.e( id, "Log handler failed: " + e.toString() );
                }
            }
        }
        catch ( Exception e )
        {
            // Catches failures such as a bad format string and reports them to the Android log
            // under the call's id.
            Log.e( id, e.toString() );
            e.printStackTrace();
        }
    }



    ////////////////////////////////////////////////////////////////////////////
    ///
    ///     Error Handling
    ///
    ///
    ////////////////////////////////////////////////////////////////////////////


    public static void handleError( String id, IExtensionContext context, final Throwable e )
    {
        // Sends the throwable's message with errorCode 0 and no tag; a null message leaves the key
        // out, because putOpt skips nulls.
        e.printStackTrace();
        LogUtil.handleError( id, context, e.getMessage(), 0, null );
    }


    public static void handleError( final String id, final IExtensionContext context,
                                    final String message, final int errorCode, final String tag )
    {
        try
        {
            // With message "timeout", code 7 and a null tag, the object holds only message and
            // errorCode, since putOpt omits the tag.
            final JSONObject error = new JSONObject()
                    .putOpt( "message", message )
                    .putOpt( "errorCode", errorCode )
                    .putOpt( "tag", tag );

            // Errors are not filtered by logLevel, and nothing is written to the Android log
            // unless a handler fails.
            if ( context != null )
            {
                context.dispatchEvent( LogEvent.ERROR, error.toString() );
            }

            for ( LogHandlerRegistration reg : logEventHandlers )
            {
                // Handlers sharing the direct context are skipped so it is not sent the error
                // twice. Each handler has its own catch, so one failing handler does not stop
                // delivery to the rest.
                if ( !reg.matches( id ) || (reg.context == context) )
                {
                    continue;
                }

                try
                {
                    reg.context.dispatchEvent( LogEvent.ERROR, error.toString() );
                }
                catch ( Exception e )
                {
                    Log.e( id, "Log handler failed: " + e.toString() );
                }
            }
        }
        catch ( Exception e ) {}
    }



    ////////////////////////////////////////////////////////////////////////////
    ///
    ///     Internal
    ///
    ///
    ////////////////////////////////////////////////////////////////////////////


    private static final class LogHandlerRegistration
    {
        /**
         * Immutable pairing of a context with the identifier that selects which ids it receives;
         * the identifier may be null.
         */
        final String identifier;
        final IExtensionContext context;

        LogHandlerRegistration( final String identifier, final IExtensionContext context )
        {
            this.identifier = identifier;
            this.context = context;
        }

        /**
         * Check if the logging request id matches this log handler
         * registration
         *
         * @param id
         * @return
         */
        boolean matches( final String id )
        {
            // A null identifier or "com.elsarix.Core" receives records for every id.
            if ( this.identifier == null )
            {
                return true;
            }
            if ( this.identifier.equals( "com.elsarix.Core" ) )
            {
                return true;
            }
            // Otherwise the match is exact and case-sensitive: "com.elsarix.Adverts" receives only
            // records logged under exactly that id.
            if ( this.identifier.equals( id ) )
            {
                return true;
            }
            return false;
        }
    }


}
