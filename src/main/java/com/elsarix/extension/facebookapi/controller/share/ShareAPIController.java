/*
 * Shares content straight through the SDK ShareApi without showing a dialog, and reports success,
 * cancel or error as extension events. share converts the ShareContent, asks ShareApi whether it
 * can share it, and then posts it. The callbacks use a copy of the context taken when the share
 * starts. Content that cannot be shared is reported immediately as an error event.
 */
package com.elsarix.extension.facebookapi.controller.share;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.ShareAPIEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;

public class ShareAPIController
{
	public static final String 			TAG				= ShareAPIController.class.getSimpleName();
	
	public ShareAPIController( IExtensionContext extContext, CallbackManager callbackManager )
	{
		_extContext = extContext;
		_callbackManager = callbackManager;
	}


	/**
	 * Only the context field is cleared. A share in flight keeps the context it started with.
	 */
	public void dispose()
	{
		_extContext = null;
	}
	

	/**
	 * Returns true only when the share was started. It returns false when content is null (unknown
	 * type or a failed build, with no event), when ShareApi refuses (with an error event), or when
	 * an exception is handled.
	 */
	public boolean share( ShareContent shareContent )
	{
		Logger.d( TAG, "share( %s )", shareContent.contentType );
		
		com.facebook.share.model.ShareContent content = shareContent.toShareContent();		
		if (content != null)
		{
			Logger.d( TAG, "share() :: ShareApi.share" );

			try
			{
				ShareApi api = new ShareApi( content );
				final IExtensionContext extContext = _extContext;
				if (api.canShare())
				{
					api.share( new FacebookCallback<Sharer.Result>()
					{
						@Override
						public void onSuccess( Sharer.Result result )
						{
							Logger.d( TAG, "onSuccess( %s )", result.getPostId() );
							extContext.dispatchEvent( "facebookapi:shareapi:completed",
												  	   ShareAPIEvent.formatForEvent( result.getPostId() ) );
						}							
						 
						@Override
						public void onCancel()
						{
							Logger.d( TAG, "onCancel()" );
							extContext.dispatchEvent( "facebookapi:shareapi:cancelled", "" );
						}
							 
						@Override
						public void onError( FacebookException error )
						{
							Logger.d( TAG, "onError( %s )", error.getMessage() );
							extContext.dispatchEvent( "facebookapi:shareapi:error",
												  	   ShareAPIEvent.formatErrorForEvent(-1, error.getLocalizedMessage()) );
						}
					});
					return true;
				}
				else
				{
					// The refusal is reported at once, before share returns false, through the
					// current field rather than the copy.
					_extContext.dispatchEvent( "facebookapi:shareapi:error",
										   	   ShareAPIEvent.formatErrorForEvent(-1, "Cannot share this content") );
				}				
			}
			catch (Exception e)
			{
				// Any exception from building or starting the share ends here and share returns
				// false.
				Errors.handleException( e );
			}
		}
		
		return false;
	}
	

	
	private IExtensionContext	_extContext;
	private CallbackManager 	_callbackManager;
	
} // class ShareAPIController
