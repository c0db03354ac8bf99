/*
 * Shows share content in the Facebook share dialog and reports the outcome as extension events.
 * show converts the ShareContent through toShareContent, checks that the dialog supports the type,
 * creates a new dialog on the context's activity, registers a callback with the shared
 * CallbackManager and shows the content. onActivityResult is empty, so results reach the callback
 * only through that manager. Unlike the message dialog, this controller also accepts Open Graph
 * content.
 */
package com.elsarix.extension.facebookapi.controller.share;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.ShareDialogEvent;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

public class ShareDialogController extends ActivityStateListener
{
	public static final String 			TAG				= ShareDialogController.class.getSimpleName();

	
	
	public ShareDialogController( IExtensionContext extContext, CallbackManager callbackManager )
	{
		_extContext = extContext;
		_callbackManager = callbackManager;
	}


	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}
	
	
	/**
	 * Covers all five content types. Unknown types and null give false.
	 */
	public boolean canShow( String type )
	{
		if (ShareContent.TYPE_LINK_CONTENT.equals(type))
		{
			return ShareDialog.canShow( ShareLinkContent.class );
		}
		else if (ShareContent.TYPE_PHOTO_CONTENT.equals(type))
		{
			return ShareDialog.canShow( com.facebook.share.model.SharePhotoContent.class );
		}
		else if (ShareContent.TYPE_VIDEO_CONTENT.equals(type))
		{
			return ShareDialog.canShow( ShareVideoContent.class );
		}
		else if (ShareContent.TYPE_MEDIA_CONTENT.equals(type))
		{
			return ShareDialog.canShow( ShareMediaContent.class );
		}
		else if (ShareContent.TYPE_OPENGRAPH_CONTENT.equals(type))
		{
			return ShareDialog.canShow( ShareOpenGraphContent.class );
		}
		
		return false;
	}

	

	public boolean show( ShareContent shareContent )
	{
		Logger.d( TAG, "show( %s )", shareContent.contentType );
		
		com.facebook.share.model.ShareContent content = shareContent.toShareContent();		
		// Both checks are needed: canShow confirms the dialog supports the type, and the null
		// check catches a conversion that failed or was refused.
		if (canShow(shareContent.contentType) && content != null)
		{
			// A fresh dialog is created on every call, tied to the activity the context holds at
			// this moment.
			ShareDialog dialog = new ShareDialog( _extContext.getActivity() );    
			dialog.registerCallback( _callbackManager, new FacebookCallback<Sharer.Result>() 
				{
					@Override
					public void onSuccess( Sharer.Result result )
					{
						Logger.d( TAG, "onSuccess( %s )", result.getPostId() );						
						_extContext.dispatchEvent( "facebookapi:dialog:completed",
												   ShareDialogEvent.formatForEvent( result.getPostId() ) );						
					}
					
					@Override
					public void onCancel()
					{
						Logger.d( TAG, "onCancel()" );						
						_extContext.dispatchEvent( "facebookapi:dialog:cancelled", "" );
					}
					
					@Override
					public void onError( FacebookException error )
					{
						Logger.d( TAG, "onError( %s )", error.getMessage() );
						// Besides the event, the stack trace is printed. The event always carries
						// code -1 and the localized message.
						error.printStackTrace();						
						_extContext.dispatchEvent( "facebookapi:dialog:error",
												   ShareDialogEvent.formatErrorForEvent(-1, error.getLocalizedMessage()) );
					}
				} );
			dialog.show( content );
			
			// True means only that the dialog was shown; the share outcome arrives later as an
			// event.
			return true;
		}
		
		return false;
	}

	
	
	/**
	 * Callbacks of a dialog that is still open read these fields when they fire, so they find null
	 * after this runs.
	 */
	public void dispose()
	{
		_extContext = null;
		_callbackManager = null;
	}
	
	

	
	private IExtensionContext		_extContext;
	private CallbackManager			_callbackManager;
	private ShareDialog				_shareDialog;
	
} // class ShareDialogController
