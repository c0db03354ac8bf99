/*
 * Shows the Facebook game request dialog and turns its results into extension events. The
 * constructor creates one dialog from the context's activity and registers a callback with the
 * shared CallbackManager. Cancel, error and success results therefore come back as separate
 * dispatches after show returns. show opens the dialog only when GameRequestDialog.canShow()
 * allows it. dispose drops the dialog and both references.
 */
package com.elsarix.extension.facebookapi.controller.games;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GameRequestEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

public class GameRequestController
{
    public static final String TAG = GameRequestController.class.getSimpleName();

    //
    //	Data
    //

    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;

    private GameRequestDialog _requestDialog;


    //
    //	Construction
    //

    public GameRequestController( IExtensionContext context, CallbackManager callbackManager )
    {
        _extContext = context;
        _callbackManager = callbackManager;

        // The context must already have an activity at construction, because the dialog is bound
        // to it once and is never rebuilt.
        _requestDialog = new GameRequestDialog( _extContext.getActivity() );
        // Results are delivered only through this CallbackManager, so the same manager must
        // receive the activity results for these handlers to run.
        _requestDialog.registerCallback( _callbackManager, new FacebookCallback<GameRequestDialog.Result>()
        {
            @Override
            public void onCancel()
            {
                Logger.d( TAG, "onCancel()" );
                // A cancellation carries an empty string payload.
                _extContext.dispatchEvent( "facebookapi:gamerequest:dialog:cancelled", "" );
            }

            @Override
            public void onError( FacebookException error )
            {
                Logger.d( TAG, "onError( %s )", error.getMessage() );
                // The SDK exception has no numeric code, so the error event always uses -1 with
                // the localized message.
                _extContext.dispatchEvent( "facebookapi:gamerequest:dialog:error", GameRequestEvent.formatErrorForEvent( -1, error.getLocalizedMessage() ) );
            }

            @Override
            public void onSuccess( GameRequestDialog.Result result )
            {
                Logger.d( TAG, "onSuccess(): %s", result.getRequestId() );
                _extContext.dispatchEvent( "facebookapi:gamerequest:dialog:completed", GameRequestEvent.formatForEvent( result.getRequestId(), result.getRequestRecipients()  ) );
            }
        } );
    }


    public void dispose()
    {
        _requestDialog = null;
        _extContext = null;
        _callbackManager = null;
    }


    //
    //	Functionality
    //

    public boolean canShow()
    {
        Logger.d( TAG, "canShow()" );
        return GameRequestDialog.canShow();
    }


    /**
     * True means the dialog was asked to open. The request id and recipients arrive later in the
     * "completed" event.
     */
    public boolean show( final GameRequestContent content )
    {
        Logger.d( TAG, "show()" );
        if (canShow())
        {
            _requestDialog.show( content );
            return true;
        }
        return false;
    }


}
