/*
 * Builds Facebook Graph API requests from GraphAPIRequest objects and runs them asynchronously,
 * either one at a time or together as a batch. Before a request runs, it gets a generated
 * identifier and the extension context, and it becomes the callback of its own GraphRequest. Each
 * request therefore dispatches its own result event, and the caller gets the identifier back so it
 * can match that event. createRequest fills the request parameters from fields and image, and
 * getHttpMethod maps the method string. An exception while building or starting a request goes to
 * Errors.handleException, and an empty string is returned instead of an identifier.
 */
package com.elsarix.extension.facebookapi.controller.graphapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.GraphAPIRequestEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class GraphAPIController extends ActivityStateListener
{
	public static final String 			TAG				= GraphAPIController.class.getSimpleName();
	
		
	public GraphAPIController( IExtensionContext extContext, CallbackManager callbackManager )
	{
		_extContext = extContext;
		_callbackManager = callbackManager;
	}
	
	
	
	public void dispose()
	{
		_extContext = null;
		_callbackManager = null;
	}
	
	
	public boolean isSupported()
	{
		return true;
	}

	
	

	/**
	 * The identifier and context must be set before executeAsync, because the request's
	 * onCompleted callback tags its event with that identifier and dispatches through that
	 * context.
	 */
	public String makeRequest( GraphAPIRequest request )
	{
		Logger.d( TAG, "makeRequest( %s )", request.toString() );

		try
		{
			request.identifier = UUID.randomUUID().toString();
			request.setContext( _extContext );

			GraphRequest r = createRequest( request );
			r.setCallback( request );
			r.executeAsync();
			return request.identifier;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		// Reached only after an exception, so the caller gets no identifier and no event will
		// follow for this request.
		return "";
	}
	
	
	/**
	 * Each request's identifier is the batch identifier with its list index appended, for example
	 * "<uuid>0", "<uuid>1", while the batch-wide completion event carries the bare batch
	 * identifier.
	 */
	public String makeRequestBatch( final ArrayList<GraphAPIRequest> requests )
	{
		Logger.d( TAG, "makeRequestBatch( [%d] )", requests.size() );
		
		try
		{
			final String identifier = UUID.randomUUID().toString();
			// Kept for the batch callback, like each request keeps its own, as dispose clears the field.
			final IExtensionContext extContext = _extContext;
			
			GraphRequestBatch batch = new GraphRequestBatch();
			for (int i=0; i < requests.size(); i++)
			{
				GraphAPIRequest request = requests.get( i );
				GraphRequest r = createRequest( request );
				
				//	Assign unique id for this request
				request.identifier = identifier.concat( Integer.toString(i) );
				//	Associate with this extension so it can dispatch an event on completion / failure
				request.setContext( _extContext );
				//	Add callback (which will manage the event dispatching)
				r.setCallback( request );
				
				batch.add( r );
			}
			// The per-request events still come from each request's own callback; this one only
			// signals the whole batch under the batch identifier.
			batch.addCallback(new GraphRequestBatch.Callback()
		    {
				@Override
				public void onBatchCompleted( GraphRequestBatch graphRequests )
				{
					//	Signal the event for the 'complete' of the entire batch
					//	
					Logger.d( TAG, "makeRequestBatch:onBatchCompleted" );
					extContext.dispatchEvent( "facebookapi:graphapirequestbatch:complete", 
											   GraphAPIRequestEvent.formatForEvent( identifier ) );					
				}
		    });
			batch.executeAsync();
			return identifier;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}		
		return "";
	}
	
	

	/**
	 * Changes the passed request in place: a null params becomes an empty Bundle, and fields
	 * {"id","name"} are stored as "fields" = "id,name", overwriting any "fields" entry already in
	 * params. An image is compressed to JPEG at quality 100 and stored as bytes under
	 * "sourceImage". The request is signed with whatever access token is current when it is built.
	 */
	private GraphRequest createRequest( GraphAPIRequest r )
	{
		if (r.params == null)
		{
			r.params = new Bundle();
		}
		if (r.fields != null && r.fields.length > 0)
		{
			r.params.putString( "fields", TextUtils.join(",", r.fields) );
		}
		
		if (r.image != null)
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			r.image.compress( Bitmap.CompressFormat.JPEG, 100, stream );
		    byte[] image = stream.toByteArray();
		    r.params.putByteArray( "sourceImage", image );
		}
		
	    return new GraphRequest( AccessToken.getCurrentAccessToken(),
	    						 r.path,
	    						 r.params,
	    						 getHttpMethod(r.method)
	    					   );
	}

	
	
	/**
	 * Matching is exact and case-sensitive, so "post", null or any other string falls through to
	 * GET.
	 */
	private HttpMethod getHttpMethod( String method )
	{
		if ("GET".equals( method ))
		{
			return HttpMethod.GET;
		}
		if ("POST".equals( method ))
		{
			return HttpMethod.POST;
		}
		if ("DELETE".equals( method ))
		{
			return HttpMethod.DELETE;
		}
		
		return HttpMethod.GET;
	}
	
	
	
	
	private IExtensionContext	_extContext;
	private CallbackManager		_callbackManager;
		
} // class GraphAPIController
