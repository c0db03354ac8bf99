/*
 * AIR extension context for the Facebook share extension. On construction it registers with AIR's
 * activity wrapper for activity results and lifecycle changes. It maps ActionScript function names
 * to native function objects and forwards every callback to a ShareController created on first
 * use. Callbacks that arrive before controller() has been called are dropped, since there is no
 * controller yet. dispose unregisters both listeners and disposes the controller.
 */
package com.elsarix.extension.facebook.share;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.share.controller.ShareController;
import com.elsarix.extension.facebook.share.functions.ImplementationFunction;
import com.elsarix.extension.facebook.share.functions.IsSupportedFunction;
import com.elsarix.extension.facebook.share.functions.VersionFunction;
import com.elsarix.extension.facebook.share.functions.sharedialog.CanShowFunction;
import com.elsarix.extension.facebook.share.functions.sharedialog.ShowFunction;

import java.util.HashMap;
import java.util.Map;

public class ShareContext
	extends FREContext
	implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	
	public static final String	TAG				= ShareContext.class.getSimpleName();
	public static final String	IMPLEMENTATION	= "Android";
	public static final String	VERSION			= "1.0";
	
	
	public ShareContext ()
	{
        // Registering here means this context receives results and state changes from creation
        // until dispose removes it.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper ();
		_aaw.addActivityResultListener (this);
        _aaw.addActivityStateChangeListner (this);
	}

    /**
     * Creates the controller on the first call, passing this context, and returns the same
     * instance until dispose clears it.
     */
    public ShareController controller ()        {    if (_controller == null) { _controller = new ShareController(this); } return _controller; }
	private ShareController _controller = null;
	

	
	///////////////////////////////////////////////////////////////////////
	///
	///  OVERRIDES
	///
	///////////////////////////////////////////////////////////////////////	
	
	/**
	 * Dispatch status events
	 */
	@Override
	public void dispatchEvent (String code, String level)
	{
		try 
		{
	        // Sends the code and level to the ActionScript side without blocking. The controllers
	        // put the JSON payload in the level argument, and any dispatch exception is ignored.
	        dispatchStatusEventAsync (code, level);
		}
		catch (Exception e) {}
	}
	
	
	/**
	 * Get the functions for the extension
	 */
	@Override
	public Map<String, FREFunction>  getFunctions ()
	{
	    // Keys are the names ActionScript calls. The two dialogs use CanShow and Show classes with
	    // the same simple names, so the game request ones are written fully qualified and told
	    // apart by key prefix.
	    Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
	    
    	functions.put ("isSupported", 					new IsSupportedFunction ());
    	functions.put ("version", 						new VersionFunction ());
    	functions.put ("implementation", 				new ImplementationFunction ());

		functions.put ("shareDialog_canShow", 			new CanShowFunction ());
		functions.put ("shareDialog_show",				new ShowFunction ());

		functions.put ("gameRequestDialog_canShow", 	new com.elsarix.extension.facebook.share.functions.gamerequestdialog.CanShowFunction ());
		functions.put ("gameRequestDialog_show",		new com.elsarix.extension.facebook.share.functions.gamerequestdialog.ShowFunction ());

		return functions;
	}
	
	
	@Override
	public void dispose ()
	{
		// The null checks make a second dispose call do nothing.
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


    /**
	 * Listen for the activity result
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// Results reach the controller only once controller() has created it.
		if (_controller != null)
        {
            _controller.onActivityResult (requestCode, resultCode, data);
        }
	}


  	/**
  	 * State changes
  	 */
  	@Override
	public void onActivityStateChanged (AndroidActivityWrapper.ActivityState state)
	{
		// Each lifecycle state goes to the controller hook of the same name; any other state is
		// ignored.
		switch (state)
		{
			case RESTARTED:
                if (_controller != null) { _controller.onRestart(); }
				break;
			case STARTED:
                if (_controller != null) { _controller.onStart(); }
				break;
			case RESUMED:
                if (_controller != null) { _controller.onResume(); }
				break;
			case PAUSED:
                if (_controller != null) { _controller.onPause(); }
				break;
			case STOPPED:
                if (_controller != null) { _controller.onStop(); }
				break;
			case DESTROYED:
                if (_controller != null) { _controller.onDestroy(); }
				break;
			default:
				break;
		}
	}
	

  	@Override
  	public void onConfigurationChanged(Configuration newConfig)
  	{
  		if (_controller != null)
  		{
  			_controller.onConfigurationChanged (newConfig);
  		}
  	}


	///	ActivityWrapper
	private AndroidActivityWrapper 		_aaw;


}
