/*
 * Bridges Google Play Games video capture to the extension's event channel, turning async
 * VideosClient results and a once-per-second poll into named events sent through
 * IExtensionContext.dispatchEvent. start() registers the overlay listener and launches the capture
 * overlay activity. An OK result in onActivityResult starts the poll, which compares each
 * CaptureState with the previous one to report recording start, recording stop and the overlay
 * closing. checkAvailability() caches whether capture is supported and reports it as an event.
 * Every entry point first checks isSupported() and the last signed-in Google account, and the poll
 * state (_handler, _task, _currentState) is shared by startTimer, its callbacks and dispose.
 */
package com.elsarix.extension.gameservices.services.googleplay.recording;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.ScreenRecordingEvent;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.VideosClient;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GooglePlayScreenRecording extends ActivityStateListener implements IScreenRecording
{
    public final static String TAG = GooglePlayScreenRecording.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult in start() and matched in onActivityResult, so
     * results from other activities are ignored.
     */
    public static final int RC_SCREEN_RECORDING = 54433980;

    private final IExtensionContext                          _extContext;
    /**
     * Stays null when isSupported() is false at construction; start() and dispose() return before
     * using it in that case.
     */
    private VideosClient.OnCaptureOverlayStateListener       _listener;
    /**
     * Last result of isCaptureSupported, written only from checkAvailability and returned by its
     * later calls.
     */
    private boolean                                          _available    = false;
    /**
     * Capture state from the previous poll; null means the next poll only records a baseline and
     * dispatches nothing.
     */
    private CaptureState                                     _currentState = null;

    /**
     * Handler and Runnable for the poll; clearing both is how the poll callback knows polling has
     * ended.
     */
    private Handler  _handler = null;
    private Runnable _task    = null;


    public GooglePlayScreenRecording( final IExtensionContext extContext )
    {
        _extContext = extContext;

        // isSupported depends only on the device API level, so checking once here gives the same
        // answer as every later check.
        if ( isSupported() )
        {
            _listener = new VideosClient.OnCaptureOverlayStateListener()
            {
                @Override
                public void onCaptureOverlayStateChanged( int overlayState )
                {
                    Logger.d( TAG, "onCaptureOverlayStateChanged( %d )", overlayState );
                    // Only overlay state 1 dispatches an event; any other value is only logged.
                    if ( _extContext != null )
                    {
                        switch ( overlayState )
                        {
                            // overlay shown
                            case 1:
                                _extContext.dispatchEvent( "screenrecording:controls:shown", "" );
                                break;
                        }
                    }
                }
            };

        }
    }


    @Override
    public boolean isSupported()
    {
	    // True on API level 32 (S_V2) and lower, false on any newer Android release.
	    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2;
    }


    /**
     * Starts or restarts the capture-state poll: the first run is posted at once, and each
     * completed run reposts itself a second later while _task and _handler are set.
     */
    private void startTimer()
    {
        Logger.d( TAG, "startTimer()" );
        if ( !isSupported() ) return;

        if ( _handler == null )
        {
            // The no-argument Handler binds to the calling thread's Looper; startTimer is reached
            // from onActivityResult, so runs are posted to that thread.
            _handler = new Handler();
        }

        // The Runnable is built once and reused, so removeCallbacks can find earlier posts of the
        // same instance.
        if ( _task == null )
        {
            _task = new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.d( TAG, "TIMER: run" );
                    if ( !isSupported() ) return;

                    // With no signed-in account the run neither queries nor reposts, so polling
                    // stops until startTimer is called again.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
                    if ( account != null )
                    {
                        try
                        {
                            VideosClient videosClient = Games.getVideosClient( _extContext.getActivity(), account );
                            videosClient.getCaptureState().addOnCompleteListener( new OnCompleteListener<CaptureState>()
                            {
                                @Override
                                public void onComplete( Task<CaptureState> task )
                                {
                                    // A failed query leaves _currentState unchanged but still
                                    // reposts below.
                                    if ( task.isSuccessful() )
                                    {
                                        CaptureState state = task.getResult();
                                        // Example: the first poll sees isCapturing false and
                                        // stores it; the second sees true and dispatches started;
                                        // a later poll sees false and dispatches stopped, then
                                        // complete with an empty string argument.
                                        if ( _currentState == null )
                                        {
                                            _currentState = state;
                                        }
                                        else
                                        {
                                            Logger.d( TAG, "captureMode = %d", state.getCaptureMode() );
                                            Logger.d( TAG, "captureQuality = %d", state.getCaptureQuality() );
                                            Logger.d( TAG, "isCapturing = %b", state.isCapturing() );
                                            Logger.d( TAG, "isOverlayVisible = %b", state.isOverlayVisible() );
                                            Logger.d( TAG, "isPaused = %b", state.isPaused() );

                                            // Detect changes in the capture state
                                            if ( !_currentState.isCapturing() && state.isCapturing() )
                                            {
                                                _extContext.dispatchEvent( "screenrecording:started", "" );
                                            }
                                            if ( _currentState.isCapturing() && !state.isCapturing() )
                                            {
                                                _extContext.dispatchEvent( "screenrecording:stopped", "" );
                                                _extContext.dispatchEvent( "screenrecording:complete", ScreenRecordingEvent.formatForCompleteEvent( "" ) );
                                            }
                                            if ( _currentState.isOverlayVisible() && !state.isOverlayVisible() )
                                            {
                                                // Likely the controls just closed.
                                                _extContext.dispatchEvent( "screenrecording:controls:closed", "" );
                                                // The overlay going from visible to hidden ends
                                                // polling: pending runs are removed and both fields
                                                // are cleared so the check below does not repost.
                                                _handler.removeCallbacks( _task );
                                                _handler = null;
                                                _task = null;
                                                // Nulling state makes _currentState null, so a later
                                                // startTimer begins with a fresh baseline instead of
                                                // comparing against this session.
                                                state = null;
                                            }
                                            _currentState = state;
                                        }
                                    }

                                    // Poll again while the timer is active
                                    if ( _task != null && _handler != null )
                                    {
                                        // Reposting only after each query completes keeps at most
                                        // one query outstanding, with one second between a result
                                        // and the next query.
                                        _handler.postDelayed( _task, 1000 );
                                    }
                                }
                            } );
                        }
                        catch ( Exception e )
                        {
                            // An exception here skips the repost, which also ends polling.
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Logger.d( TAG, "TIMER: account is null" );
                    }
                }
            };
        }

        // Removing before posting keeps a single pending run when startTimer is called while a
        // poll is already scheduled.
        _handler.removeCallbacks( _task );
        _handler.post( _task );
    }


    /**
     * Returns false at once when unsupported or signed out. Otherwise it starts an async
     * isCaptureSupported query and returns the value cached from an earlier completed query, which
     * is false before the first one finishes. The fresh result arrives only through the
     * availability event.
     */
    @Override
    public boolean checkAvailability()
    {
        Logger.d( TAG, "checkAvailability()" );
        try
        {
            if ( !isSupported() ) return false;

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
            if ( account != null )
            {
                VideosClient videosClient = Games.getVideosClient( _extContext.getActivity(), account );
                videosClient.isCaptureSupported().addOnCompleteListener( new OnCompleteListener<Boolean>()
                {
                    @Override
                    public void onComplete( Task<Boolean> task )
                    {
                        Logger.d( TAG, "checkAvailability()::onComplete()[%b]: %b", task.isSuccessful(), task.isSuccessful() ? task.getResult() : null );
                        if ( task.isSuccessful() )
                        {
                            // Only a successful query updates the cache and dispatches; a failed
                            // one leaves the previous value in place.
                            _available = task.getResult();
                            _extContext.dispatchEvent(
                                    "screenrecording:availability:changed",
                                    ScreenRecordingEvent.formatAvailabilityForEvent( _available ) );
                        }
                    }
                } );

                return _available;
            }
            else
            {
                // A signed-out state clears the cache and reports unavailability right away,
                // without a query.
                _available = false;
                _extContext.dispatchEvent(
                        "screenrecording:availability:changed",
                        ScreenRecordingEvent.formatAvailabilityForEvent( false ) );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }

        return false;
    }


    /**
     * Stops polling and unregisters the overlay listener; the unregister result is only logged.
     */
    public void dispose()
    {
        try
        {
            // Polling ends here; a poll already in flight does not post again.
            if ( _handler != null ) _handler.removeCallbacks( _task );
            _task = null;

            // The poll is cancelled before this check, so it also stops on unsupported devices.
            if ( !isSupported() ) return;

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
            if ( account != null )
            {
                VideosClient videosClient = Games.getVideosClient( _extContext.getActivity(), account );
                // Unregistering needs a signed-in account to build the VideosClient.
                videosClient
                        .unregisterOnCaptureOverlayStateChangedListener( _listener )
                        .addOnCompleteListener( new OnCompleteListener<Boolean>()
                        {
                            @Override
                            public void onComplete( Task<Boolean> task )
                            {
                                Logger.d( TAG, "stop()::onComplete()[%b]: %b", task.isSuccessful(), task.isSuccessful() ? task.getResult() : null );
                            }
                        } );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
    }

    /**
     * Re-runs the availability check once sign-in has happened, since a signed-out check always
     * reports false.
     */
    public void handleSignIn()
    {
        checkAvailability();
    }


    /* ActivityStateListener */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
	    // Results for other request codes pass through untouched.
	    if ( requestCode == RC_SCREEN_RECORDING )
        {
            Logger.d( TAG, "onActivityResult( %d,  %d, ... )", requestCode, resultCode );
            if ( resultCode == Activity.RESULT_OK )
            {
                // Polling begins only after the overlay activity returns RESULT_OK; any other
                // result code leaves it off.
                startTimer();
            }
        }
    }


    /**
     * Returns true once the async chain is started for a signed-in account, not when the overlay
     * appears. It returns false when unsupported, when signed out, or when setting up the chain
     * throws.
     */
    @Override
    public boolean start()
    {
        Logger.d( TAG, "start()" );
        try
        {
            if ( !isSupported() ) return false;

            final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
            if ( account != null )
            {
                VideosClient videosClient = Games.getVideosClient( _extContext.getActivity(), account );
                // The overlay intent is requested after registration completes, whether or not
                // registration succeeded. The overlay can still open even when controls:shown
                // events will not arrive.
                videosClient
                        .registerOnCaptureOverlayStateChangedListener( _listener )
                        .addOnCompleteListener( new OnCompleteListener<Void>()
                        {
                            @Override
                            public void onComplete( Task<Void> task )
                            {
                                Logger.d( TAG, "start()::registerOnCaptureOverlayStateChangedListener::onComplete()[%b]", task.isSuccessful() );
                                // getCaptureOverlayIntent is a separate async step: its success
                                // launches the overlay, and its failure becomes an error event.
                                Games.getVideosClient( _extContext.getActivity(), account ).getCaptureOverlayIntent()
                                        .addOnSuccessListener( new OnSuccessListener<Intent>()
                                        {
                                            @Override
                                            public void onSuccess( Intent intent )
                                            {
                                                Logger.d( TAG, "start()::onSuccess()" );
                                                try
                                                {
                                                    // The overlay result comes back through
                                                    // onActivityResult with RC_SCREEN_RECORDING, which
                                                    // starts the poll.
                                                    _extContext.getActivity().startActivityForResult( intent, RC_SCREEN_RECORDING );
                                                }
                                                catch ( Exception e )
                                                {
                                                    Errors.handleException( e );
                                                }
                                            }
                                        } )
                                        .addOnFailureListener( new OnFailureListener()
                                        {
                                            @Override
                                            public void onFailure( Exception e )
                                            {
                                                Logger.d( TAG, "start()::onFailure()", e.getMessage() );
                                                // Failures to get the overlay intent are reported
                                                // with error code 1 and the exception message.
                                                _extContext.dispatchEvent(
                                                        "screenrecording:error",
                                                        ScreenRecordingEvent.formatForErrorEvent(
                                                                1,
                                                                e.getMessage() ) );
                                            }
                                        } );
                            }
                        } );
                return true;
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return false;
    }

    /**
     * Always returns false without touching polling; while polling is active, the user ending the
     * recording is picked up by the poll as a stopped event.
     */
    @Override
    public boolean stop()
    {
        Logger.d( TAG, "stop()" );
        // user must manually stop the recording
        return false;
    }

}
