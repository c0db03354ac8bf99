/*
 * Shows share content in the Messenger message dialog and reports the outcome as extension events.
 * show converts the ShareContent through toShareContent, checks that the dialog supports that
 * content type, opens the dialog on the context's activity and registers a callback with the
 * shared CallbackManager. onActivityResult does nothing here, so results can reach the callback
 * only through that manager. Open Graph content is not supported by this controller.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.MessageDialogEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;

public class MessageDialogController extends ActivityStateListener
{
	public static final String 			TAG				= MessageDialogController.class.getSimpleName();

	
	
	public MessageDialogController( IExtensionContext extContext, CallbackManager callbackManager )
	{
		_extContext = extContext;
		_callbackManager = callbackManager;
	}


	
	public void dispose()
	{
		_extContext = null;
		_callbackManager = null;
	}
	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}

	
	/**
	 * Only link, photo, video and media types are checked. The Open Graph type, an unknown type
	 * and null all give false.
	 */
	public boolean canShow( String type )
	{
		if (ShareContent.TYPE_LINK_CONTENT.equals(type))
		{
			return MessageDialog.canShow( ShareLinkContent.class );
		}
		else if (ShareContent.TYPE_PHOTO_CONTENT.equals(type))
		{
			return MessageDialog.canShow( com.facebook.share.model.SharePhotoContent.class );
		}
		else if (ShareContent.TYPE_VIDEO_CONTENT.equals(type))
		{
			return MessageDialog.canShow( ShareVideoContent.class );
		}
		else if (ShareContent.TYPE_MEDIA_CONTENT.equals(type))
		{
			return MessageDialog.canShow( ShareMediaContent.class );
		}
		
		return false;
	}

	
	
	public boolean show( ShareContent shareContent ) 
	{
		Logger.d( TAG, "show( %s )", shareContent.contentType );
		
		// Conversion happens before the capability check. For link content, toShareContent itself
		// returns null when the share dialog cannot show links.
		com.facebook.share.model.ShareContent content = shareContent.toShareContent();		
		if (canShow(shareContent.contentType) && content != null)
		{
			MessageDialog dialog = new MessageDialog( _extContext.getActivity() );
			// The callbacks read the _extContext field when they fire, so dispose must not run
			// before the dialog reports back.
			dialog.registerCallback( _callbackManager, new FacebookCallback<Sharer.Result>()
				{
					@Override
					public void onSuccess( Sharer.Result result )
					{
						Logger.d( TAG, "onSuccess( %s )", result.getPostId() );
						_extContext.dispatchEvent( "facebookapi:message:dialog:completed",
											  	   MessageDialogEvent.formatForEvent( result.getPostId() ) );
					}
					 
					@Override
					public void onCancel()
					{
						Logger.d( TAG, "onCancel()" );
						// A cancel carries an empty payload.
						_extContext.dispatchEvent( "facebookapi:message:dialog:cancelled", "" );
					}
					 
					@Override
					public void onError( FacebookException error )
					{
						Logger.d( TAG, "onError( %s )", error.getMessage() );
						// Every error is reported with code -1 and the exception's localized
						// message.
						_extContext.dispatchEvent( "facebookapi:message:dialog:error",
											  	   MessageDialogEvent.formatErrorForEvent(-1, error.getLocalizedMessage()) );
					}
				} );
			dialog.show( content );
			// True means only that the dialog was shown, not that the message was sent; the
			// outcome arrives later as an event.
			return true;
		}
		
		return false;
	}
	
	
	private IExtensionContext		_extContext;
	private CallbackManager 		_callbackManager;
	
} // class MessageDialogController
