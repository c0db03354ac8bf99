/*
 * Wraps the Facebook AppEventsLogger and the global FacebookSdk switches behind boolean calls from
 * the extension. One AppEventsLogger is created lazily from the context's activity by whichever of
 * flush, logEvent or logPurchase runs first, and it is reused after that. User ID, user properties
 * and flush behaviour go through static AppEventsLogger methods instead, so they need no activity.
 * Every logging call catches exceptions, passes them to Errors.handleException and returns false,
 * so a failure such as a bad currency code or a missing activity never reaches the caller as a
 * throw. dispose only clears the context and callback manager references.
 */
package com.elsarix.extension.facebookapi.controller.appevents;

import android.os.Bundle;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsController extends ActivityStateListener
{
    public static final String TAG = AppEventsController.class.getSimpleName();
    //
    //	Data

    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;


    /**
     * Null until the first flush, logEvent or logPurchase, which builds it from the activity
     * current at that moment. Later calls reuse it even if the activity changes.
     */
    private AppEventsLogger _eventLogger;
    /**
     * Empty until setAppVersion stores a value. Nothing here passes it on to the SDK.
     */
    private String _appVersion = "";


    public AppEventsController( IExtensionContext context, CallbackManager callbackManager )
    {
        _extContext = context;
        _callbackManager = callbackManager;
    }


    public void dispose()
    {
        _extContext = null;
        _callbackManager = null;
    }


    //
    //	Functionality
    //

    public boolean isSupported()
    {
        return true;
    }

    /**
     * Sends the logger's queued events now instead of waiting for the SDK's own schedule. This
     * matters when the flush behaviour is "explicit". The result is false whether or not the flush
     * succeeds.
     */
    public boolean flush()
    {
        Logger.d( TAG, "flush()" );
        try
        {
            if (_eventLogger == null)
            {
                _eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
            }
            _eventLogger.flush();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

    public boolean clearUserID()
    {
        Logger.d( TAG, "clearUserID()" );
        try
        {
            AppEventsLogger.clearUserID();
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

    //
    //	FacebookSdk settings
    //
    public boolean setAppVersion( final String version )
    {
        Logger.d( TAG, "setAppVersion( %s )", version );
        _appVersion = version;
        return true;
    }

    /**
     * This and the next two setters change process-wide FacebookSdk settings, so they affect every
     * logger, not just the one held here.
     */
    public void setAdvertiserIDCollectionEnabled( boolean enabled )
    {
        Logger.d( TAG, "setAdvertiserIDCollectionEnabled( %b )", enabled );
        FacebookSdk.setAdvertiserIDCollectionEnabled( enabled );
    }

    public void setAutoInitEnabled( boolean enabled )
    {
        Logger.d( TAG, "setAutoInitEnabled( %b )", enabled );
        FacebookSdk.setAutoInitEnabled( enabled );
    }

    public void setAutoLogAppEventsEnabled( boolean enabled )
    {
        Logger.d( TAG, "setAutoLogAppEventsEnabled( %b )", enabled );
        FacebookSdk.setAutoLogAppEventsEnabled( enabled );
    }


    /**
     * The match is exact and case-sensitive. "auto" maps to AUTO and "explicit" maps to
     * EXPLICIT_ONLY. Any other text, such as "Auto" or null, leaves the current behaviour alone
     * and returns false.
     */
    public boolean setFlushBehaviour( String behaviour )
    {
        Logger.d( TAG, "setFlushBehaviour( %s )", behaviour );
        if ("auto".equals( behaviour ))
        {
            AppEventsLogger.setFlushBehavior( AppEventsLogger.FlushBehavior.AUTO );
        }
        else if ("explicit".equals( behaviour ))
        {
            AppEventsLogger.setFlushBehavior( AppEventsLogger.FlushBehavior.EXPLICIT_ONLY );
        }
        else
        {
            return false;
        }
        return true;
    }


    //
    //	UserProperties
    //
    public boolean setUserID( final String id )
    {
        Logger.d( TAG, "setUserID( %s )", id );
        try
        {
            // An empty or null id clears the stored user instead of setting one. For example,
            // setUserID("") behaves like clearUserID() and still returns true.
            if (id == null || id.length() == 0)
            {
                AppEventsLogger.clearUserID();
            }
            else
            {
                AppEventsLogger.setUserID( id );
            }
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

    public boolean setUserProperties( final Bundle properties )
    {
        Logger.d( TAG, "setUserProperties( %s )", DebugUtil.bundleToString( properties ) );
        try
        {
            // The update runs as an asynchronous Graph request with a callback that ignores the
            // response. True therefore means the request was handed off, not that the server
            // accepted the properties.
            AppEventsLogger.updateUserProperties( properties, new GraphRequest.Callback()
            {
                @Override
                public void onCompleted( GraphResponse response )
                {
                }
            } );
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    //
    //	LOGGING
    //
    public boolean logEvent( final String eventName, final double valueToSum, final Bundle parameters )
    {
        Logger.d( TAG, "logEvent( %s, %f, %s )", eventName, valueToSum, DebugUtil.bundleToString( parameters ) );
        try
        {
            if (_eventLogger == null)
            {
                _eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
            }
            // Only a strictly positive value counts as a sum. Zero or a negative value is dropped,
            // and the event is logged without one.
            final boolean hasValueToSum = (valueToSum > 0);
            // A null bundle and an empty bundle are treated the same, so the four branches below
            // cover every combination. For example, valueToSum 0 with a two-entry bundle takes the
            // third branch, logEvent(name, parameters).
            final boolean hasParameters = (parameters != null && parameters.size() > 0);
            if (hasParameters && hasValueToSum)
            {
                _eventLogger.logEvent( eventName, valueToSum, parameters );
            }
            else if (!hasParameters && hasValueToSum)
            {
                _eventLogger.logEvent( eventName, valueToSum );
            }
            else if (!hasValueToSum && hasParameters)
            {
                _eventLogger.logEvent( eventName, parameters );
            }
            else
            {
                _eventLogger.logEvent( eventName );
            }
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

    public boolean logPurchase( final double amount, final String currencyCode, final Bundle parameters )
    {
        Logger.d( TAG, "logPurchase( %f, %s, %s )", amount, currencyCode, DebugUtil.bundleToString( parameters ) );
        try
        {
            if (_eventLogger == null)
            {
                _eventLogger = AppEventsLogger.newLogger( _extContext.getActivity() );
            }
            // BigDecimal(double) keeps the exact binary value of the double, so an amount of 0.1
            // becomes 0.1000000000000000055511151231257827021181583404541015625.
            final BigDecimal purchaseAmount = new BigDecimal( amount );
            // Currency.getInstance throws for a null code or one that is not an ISO 4217 code. The
            // catch below then returns false, and no purchase is logged.
            final Currency currency = Currency.getInstance( currencyCode );

            final boolean hasParameters = (parameters != null && parameters.size() > 0);
            if (hasParameters)
            {
                _eventLogger.logPurchase( purchaseAmount, currency, parameters );
            }
            else
            {
                _eventLogger.logPurchase( purchaseAmount, currency );
            }
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


}
