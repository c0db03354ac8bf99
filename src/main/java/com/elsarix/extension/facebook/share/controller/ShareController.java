/*
 * Creates a share dialog controller and a game request controller lazily, both built with one
 * shared callback manager. Each accessor calls setupCallbackManager before constructing its
 * controller, so both controllers receive the same manager instance. Activity results from the
 * platform are routed into that manager so the dialogs' callbacks can complete. dispose tears down
 * any controllers that were created and clears every reference.
 */
package com.elsarix.extension.facebook.share.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.share.utils.Logger;
import com.facebook.CallbackManager;

public class ShareController
		extends ActivityStateListener
{
	public static final String TAG = ShareController.class.getSimpleName();


	public			ShareController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	/**
	 * Each controller is disposed only if it was created. Nulling the fields means a later
	 * accessor call builds a new controller instead of reusing a disposed one.
	 */
	public void		dispose()
	{
		if (_shareDialogController != null)
		{
			_shareDialogController.dispose();
			_shareDialogController = null;
		}
		if (_gameRequestController != null)
		{
			_gameRequestController.dispose();
			_gameRequestController = null;
		}
		_callbackManager = null;
		_extContext = null;
	}	
	
	
	//================================================================================================
	//
	//	CALLBACK MANAGER
	//
	//================================================================================================
	
	public void		setupCallbackManager()
	{
		// The manager is created once. Later calls keep the existing instance, so controllers
		// built at different times still share it.
		if (_callbackManager == null)
		{
			_callbackManager = CallbackManager.Factory.create();
		}
	}

	
	//================================================================================================
	//
	//	SHARE DIALOG
	//
	//================================================================================================
	
	public ShareDialogController		shareDialog()
	{
		// The manager must exist before the controller is constructed, otherwise the controller
		// would be handed null.
		setupCallbackManager();
		if (_shareDialogController == null)
		{
			_shareDialogController = new ShareDialogController( _extContext, _callbackManager );
		}
		
		return _shareDialogController;
	}
	

	//================================================================================================
	//
	//	GAME REQUESTS DIALOG
	//
	//================================================================================================
	
	public GameRequestController	gameRequestDialog()
	{
		// Same order as shareDialog: the shared manager is set up first, then the controller is
		// created once and reused.
		setupCallbackManager();
		if (_gameRequestController == null)
		{
			_gameRequestController = new GameRequestController( _extContext, _callbackManager );
		}
		
		return _gameRequestController;
	}
	
	
	
	
	//================================================================================================
	//
	//	ACTIVITY EVENT LISTENERS
	//
	//================================================================================================	
		
	/**
	 * Handle the activity result by passing it on to the callback manager, if one has been set up
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void		onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// data may be null when the launched activity returns nothing, so extras are read only
		// from a non-null intent.
		Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, DebugUtil.bundleToString(data!=null ? data.getExtras() : null) );
		// Results that arrive before any accessor or setupCallbackManager call are only logged,
		// because no manager exists yet to receive them.
		if (_callbackManager != null)
		{
			_callbackManager.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
		
	//================================================================================================
	//
	//	DATA MEMBERS
	//
	//================================================================================================
	
	// CONTEXT/PROCESSES
	private IExtensionContext					_extContext;
	/**
	 * Shared by both dialog controllers. It is null until first needed and becomes null again
	 * after dispose.
	 */
	private CallbackManager						_callbackManager;
	
	// CONTROLLERS
	private ShareDialogController				_shareDialogController;
	private GameRequestController				_gameRequestController;
	
	
	
}
