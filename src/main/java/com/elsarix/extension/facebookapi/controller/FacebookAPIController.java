/*
 * Builds the game request controller on demand and passes activity results on to the shared
 * CallbackManager. The manager is created together with the first game request controller, so
 * results that arrive before gameRequest() is first called are dropped.
 */
package com.elsarix.extension.facebookapi.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.controller.games.GameRequestController;
import com.facebook.CallbackManager;

/**
 * Holds the one CallbackManager that the dialogs register with, and feeds it activity results.
 */
public class FacebookAPIController extends ActivityStateListener
{

    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;
    private GameRequestController _gameRequestController;


    public FacebookAPIController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }


    /**
     * Disposes the game request controller before dropping the references to it, the manager and
     * the context.
     */
    public void dispose()
    {
        if (_gameRequestController != null)
        {
            _gameRequestController.dispose();
            _gameRequestController = null;
        }
        _callbackManager = null;
        _extContext = null;
    }


    public GameRequestController gameRequest()
    {
        if (_callbackManager == null)
        {
            // One manager is shared by everything made here; it is created before the game request
            // controller, which takes it in its constructor.
            _callbackManager = CallbackManager.Factory.create();
        }
        if (_gameRequestController == null)
        {
            _gameRequestController = new GameRequestController( _extContext, _callbackManager );
        }
        return _gameRequestController;
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if (_callbackManager != null)
        {
            // Hands the result to the manager, which passes it on to the dialog callbacks
            // registered with it.
            _callbackManager.onActivityResult( requestCode, resultCode, data );
        }
    }

}
