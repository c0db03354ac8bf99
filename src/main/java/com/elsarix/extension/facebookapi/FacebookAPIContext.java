/*
 * Native context of the Facebook API extension. The constructor subscribes to the AIR activity
 * wrapper for activity results and state changes. Each callback is forwarded to the lazily made
 * FacebookAPIController and is ignored while no controller exists. dispose unsubscribes first and
 * then disposes the controller, so no callback reaches a disposed controller through this context.
 */
package com.elsarix.extension.facebookapi;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.controller.FacebookAPIController;
import com.elsarix.extension.facebookapi.functions.games.GameRequest_ShowFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context of the Facebook API extension. Like the share extension's, it registers with the
 * AIR activity wrapper so activity results and lifecycle changes reach the controller.
 */
public class FacebookAPIContext
	extends FREContext
	implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{

	/**
	 * The developer-key flag gameRequest_show checks. This extension has no function that sets it.
	 */
	public boolean v = false;


	public FacebookAPIContext ()
	{
		// Subscribing here means a context receives activity callbacks from its creation until
		// dispose, even before ActionScript calls any function.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper ();
		_aaw.addActivityResultListener (this);
		_aaw.addActivityStateChangeListner (this);
	}

	/**
	 * Created on first use with this context; dispose clears it, so a call after dispose makes a
	 * new one.
	 */
	public FacebookAPIController controller ()	{	if (_controller == null) { _controller = new FacebookAPIController(this); } return _controller; }
	private FacebookAPIController _controller = null;


	@Override
	public void dispatchEvent (String code, String level)
	{
		try
		{
			dispatchStatusEventAsync (code, level);
		}
		catch (Exception e) {}
	}


	@Override
	public Map<String, FREFunction> getFunctions ()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		// Only the game request is exposed; the key is the name ActionScript calls.
		functions.put ("gameRequest_show",	new GameRequest_ShowFunction ());

		return functions;
	}


	@Override
	public void dispose ()
	{
		// The null check makes a second dispose do nothing.
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener (this);
			_aaw.removeActivityStateChangeListner (this);
			_aaw = null;
		}

		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}


	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if (_controller != null)
		{
			_controller.onActivityResult (requestCode, resultCode, data);
		}
	}


	@Override
	public void onActivityStateChanged (AndroidActivityWrapper.ActivityState state)
	{
		if (_controller == null)
		{
			return;
		}
		// Each wrapper state maps to the controller's matching lifecycle method; any other state
		// is ignored.
		switch (state)
		{
			case RESTARTED:	_controller.onRestart();	break;
			case STARTED:	_controller.onStart();		break;
			case RESUMED:	_controller.onResume();		break;
			case PAUSED:	_controller.onPause();		break;
			case STOPPED:	_controller.onStop();		break;
			case DESTROYED:	_controller.onDestroy();	break;
			default:	break;
		}
	}


	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		if (_controller != null)
		{
			_controller.onConfigurationChanged (newConfig);
		}
	}


	private AndroidActivityWrapper	_aaw;

}
