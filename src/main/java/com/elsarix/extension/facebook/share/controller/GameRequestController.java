/*
 * Shows the Facebook game request dialog and reports the outcome to ActionScript as events
 * dispatched through the extension context. A new dialog is built for each show call and registers
 * its callback on the CallbackManager passed in by the owner. This class's onActivityResult is
 * empty, so it forwards no results itself.
 */
package com.elsarix.extension.facebook.share.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.share.controller.content.GameRequestContentObject;
import com.elsarix.extension.facebookapi.events.GameRequestEvent;
import com.elsarix.extension.facebook.share.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

public class GameRequestController
	extends ActivityStateListener
{
	public static final String TAG = GameRequestController.class.getSimpleName();


    /**
     * Both references are kept until dispose sets them to null.
     */
    public GameRequestController (IExtensionContext extContext, CallbackManager callbackManager )
    {
        _extContext = extContext;
        _callbackManager = callbackManager;
    }


    /**
     * show must not run after this, since it calls getActivity on _extContext.
     */
    public void dispose ()
    {
        _extContext = null;
        _callbackManager = null;
    }


    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    }



    public boolean canShow ()
    {
        // Asks the Facebook SDK whether the game request dialog can be shown.
        return GameRequestDialog.canShow ();
    }





    /**
     * Returns false without dispatching any event when the dialog cannot be shown. A true result
     * only means the dialog was opened; the outcome arrives later through exactly one of the three
     * callbacks.
     */
    public boolean show (final GameRequestContentObject content)
    {
        Logger.d (TAG, "show()");

        if (canShow())
        {
            GameRequestDialog gameRequestDialog = new GameRequestDialog (_extContext.getActivity() );
            gameRequestDialog.registerCallback ( _callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>()
                    {
                        @Override
                        public void onSuccess (GameRequestDialog.Result result)
                        {
                            Logger.d (TAG, "onSuccess( %s )", result.getRequestId ());
                            // The complete payload is built from the request id and the list of
                            // recipients.
                            _extContext.dispatchEvent ( "facebook_gamerequest_dialog_complete", GameRequestEvent.formatForEvent( result.getRequestId(), result.getRequestRecipients() ) );
                        }

                        @Override
                        public void onCancel ()
                        {
                            Logger.d (TAG, "onCancel()");
                            // The cancel event carries an empty JSON object.
                            _extContext.dispatchEvent ( "facebook_gamerequest_dialog_cancel", "{}" );
                        }

                        @Override
                        public void onError (FacebookException e)
                        {
                            Logger.d (TAG, "onError( %s )", e.getMessage() );
                            e.printStackTrace();
                            // -1 is the error code for every failure reported by the SDK, paired
                            // with its localized message.
                            _extContext.dispatchEvent ( "facebook_gamerequest_dialog_error", GameRequestEvent.formatErrorForEvent( -1, e.getLocalizedMessage() ) );
                        }
                    }
            );
            gameRequestDialog.show ( content.toContent () );
            return true;
        }
        return false;
    }



    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;
    private GameRequestDialog _dialog;
}
