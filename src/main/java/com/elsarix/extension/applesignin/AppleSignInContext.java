/*
 * Connects a native extension context to a sign-in controller. The constructor registers this
 * context with the activity wrapper for activity results and lifecycle changes. Those callbacks
 * reach the controller only after controller() has created it, so earlier events are dropped.
 * getFunctions exposes the callable functions by name, and dispatchEvent sends status events back
 * to the runtime. dispose unregisters the listeners, then disposes the controller.
 */
package com.elsarix.extension.applesignin;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.applesignin.controller.AppleSignInController;
import com.elsarix.extension.applesignin.functions.AddEventListenerFunction;
import com.elsarix.extension.applesignin.functions.GetCredentialStateForUserFunction;
import com.elsarix.extension.applesignin.functions.ImplementationFunction;
import com.elsarix.extension.applesignin.functions.IsSupportedFunction;
import com.elsarix.extension.applesignin.functions.LoginWithAppleIdFunction;
import com.elsarix.extension.applesignin.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class AppleSignInContext extends FREContext
        implements
        IExtensionContext,
        ActivityResultCallback,
        StateChangeCallback
{
    //
    //  Constants
    //

    public static final String TAG         = "AppleSignInContext";
    public static final String VERSION    = "1.0";
    public static final String IMPLEMENTATION = "Android";


    //
    //  Variables
    //

    private AppleSignInController _controller = null;
    /**
     * The wrapper this context is registered with. It is set to null on dispose, so a second
     * dispose skips unregistering.
     */
    private AndroidActivityWrapper _aaw;
    
    public AppleSignInController controller()
    {
        // The controller is created lazily on the first call and given this context, so it can
        // dispatch events through it.
        if ( _controller == null )
        {
            _controller = new AppleSignInController( this );
        } 

        return _controller;
    }


    //
    //  Constructor
    //

    public AppleSignInContext()
    {
        // Registration happens at construction, so callbacks flow until dispose removes both
        // listeners.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );

    }

    
    //
    //  Context Events
    //
    
    @Override
    public void dispatchEvent( String type, String code )
    {
    	// Any exception from the asynchronous dispatch is swallowed, so callers never see a
    	// failure and the event is silently lost.
    	try
    	{
		    dispatchStatusEventAsync( type, code );
        } 
    	catch (Exception e) 
		{
            // do nothing ... means we can't dispatch the events.
        }
    }
    

    //
    //  Dispose
    //
    
    @Override
    public void dispose()
    {
        if ( _aaw != null )
        {
            // Listeners are removed before the controller is disposed, so no activity callback can
            // reach a controller that is being torn down.
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        if ( _controller != null )
        {
            _controller.dispose();
            _controller = null;
        }
        
    }



    //
    //  Context functions
    //
    
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Each call builds a new map with fresh function objects; the keys are the names the
		// calling side uses to invoke them.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "isSupported", new IsSupportedFunction() );
        functions.put( "version", new VersionFunction() );
        functions.put( "implementation", new ImplementationFunction() );
        functions.put( "loginWithAppleId", new LoginWithAppleIdFunction() );
        functions.put( "getCredentialStateForUser", new GetCredentialStateForUserFunction() );
        functions.put( "addEventListener", new AddEventListenerFunction() );

		return functions;
	}
	
		
				
	//
	// Activity 
	// Intercept results
	//
	
    /**
     * The result call back
     * 
     * @param requestCode
     * The requestCode you specified when you called us
     * 
     * @param resultCode
     * The resultCode, might be OK, Cancelled or something specific ...
     * 
     * @param data
     * The intent from which we grab the values
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // A result that arrives before controller() was ever called is ignored, because nothing
        // has been created to receive it.
        if ( _controller != null )
        {
            _controller.onActivityResult(requestCode, resultCode, data);
        }
        
    }
	
        
	@Override
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState activityState ) 
	{
		if ( _controller != null )
		{
	        // Each listed lifecycle state maps to the matching controller method; any state not
	        // listed falls to default and is ignored.
	        switch(activityState) 
	        {
	            case STARTED:
	        		_controller.onStart();
	                break;
	            case STOPPED:
	        		_controller.onStop();
	                break;
	            case PAUSED:
	        		_controller.onPause();
	                break;
	            case RESTARTED:
	        		_controller.onRestart();
	                break;
	            case DESTROYED:
	        		_controller.onDestroy();
	                break;
	            case RESUMED:
	        		_controller.onResume();
	                break;
	            default:
	                break;
	        }
		}
	}
    
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
    	// The same null guard applies: configuration changes before the controller exists are
    	// dropped.
    	if ( _controller != null )
    	{
    		_controller.onConfigurationChanged( newConfig );
    	}
    }
		
}
