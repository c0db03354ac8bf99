/*
 * Holds the inputs for one Graph API call and acts as its GraphRequest callback, turning the
 * response into an extension event tagged with identifier. setContext must be called before the
 * request runs, and completion clears the context again, so any later completion dispatches
 * nothing.
 */
package com.elsarix.extension.facebookapi.controller.graphapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GraphAPIRequestEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class GraphAPIRequest implements GraphRequest.Callback
{
	public static final String 		TAG				= GraphAPIRequest.class.getSimpleName();

	public String					path			= "";
	public String					method			= "GET";
	public Bundle					params;
	public String[]					fields;
	public Bitmap					image			= null;
	
	public String					identifier		= "";
	
	
	
	public GraphAPIRequest()
	{
		
	}
	
	
	private void cleanup()
	{
		_extContext = null;
	}
	

	
	/**
	 * An error response takes precedence over any body. A success whose body is neither a JSON
	 * object nor a JSON array dispatches no event at all, and so does a request with no context.
	 */
	@Override
	public void onCompleted( GraphResponse response )
	{
		Logger.d( TAG, "onCompleted(): %s", identifier );
		if (_extContext != null)
		{			
			if (response.getError() != null)
			{
				_extContext.dispatchEvent( "facebookapi:graphapirequest:error",
						   				   GraphAPIRequestEvent.formatErrorForEvent(identifier, response.getError()) );
			}
			else
			{
				if (response.getJSONObject() != null)
					_extContext.dispatchEvent( "facebookapi:graphapirequest:complete",
											   GraphAPIRequestEvent.formatForEvent( identifier, response.getJSONObject() ));
				else if (response.getJSONArray() != null)
					_extContext.dispatchEvent( "facebookapi:graphapirequest:complete",
							   				   GraphAPIRequestEvent.formatForEvent( identifier, response.getJSONArray() ));
			}
		}
		// Runs on every path, so the context is released after the first completion.
		cleanup();
	}

	
	
	public void setContext( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}
	
	
	
	@Override
	public String toString()
	{
		// Used for debug logging, with params rendered through DebugUtil.
		return String.format( "REQUEST %s [%s]: %s", path, method, DebugUtil.bundleToString( params ) );
	}


	private IExtensionContext	_extContext;
	
} // class GraphAPIRequest
