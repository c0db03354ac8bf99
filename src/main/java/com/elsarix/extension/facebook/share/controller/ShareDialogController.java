/*
 * Shows the Facebook share dialog for link, photo, video or media content and reports the outcome
 * to ActionScript as events. The content type string picks the SDK content class used in the
 * canShow check. show converts the content first, opens a dialog only when both the check and the
 * conversion succeed, and registers the result callback on the shared CallbackManager.
 */
package com.elsarix.extension.facebook.share.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.share.controller.content.ShareContentObject;
import com.elsarix.extension.facebookapi.events.ShareDialogEvent;
import com.elsarix.extension.facebook.share.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

public class ShareDialogController
	extends ActivityStateListener
{
	public static final String TAG = ShareDialogController.class.getSimpleName();


    /**
     * Both references are kept until dispose sets them to null.
     */
    public ShareDialogController (IExtensionContext extContext, CallbackManager callbackManager)
    {
        _extContext = extContext;
        _callbackManager = callbackManager;
    }


    public void dispose ()
    {
        _extContext = null;
        _callbackManager = null;
    }


    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    }



    /**
     * Maps the type string to an SDK content class, e.g. "photo_content" checks SharePhotoContent.
     * Unknown or null types return false.
     */
    public boolean canShow (String type)
    {
        if ("link_content".equals( type ))
        {
            return ShareDialog.canShow (ShareLinkContent.class);
        }
        else if ("photo_content".equals( type ))
        {
            return ShareDialog.canShow (SharePhotoContent.class);
        }
        else if ("video_content".equals( type ))
        {
            return ShareDialog.canShow (ShareVideoContent.class);
        }
        else if ("media_content".equals( type ))
        {
            return ShareDialog.canShow (ShareMediaContent.class);
        }
        return false;
    }




    /**
     * toShareContent runs before the check. A null result or an unsupported type returns false and
     * dispatches nothing, and true only means the dialog was opened.
     */
    public boolean show (final ShareContentObject shareContent)
    {
        Logger.d (TAG, "show( %s )", shareContent.contentType);

        ShareContent content = shareContent.toShareContent ();

        // Both conditions must hold, so valid content of an unsupported type is never shown.
        if (canShow ( shareContent.contentType ) && (content != null))
        {
            ShareDialog shareDialog = new ShareDialog (_extContext.getActivity() );
            shareDialog.registerCallback ( _callbackManager,
                new FacebookCallback<Sharer.Result>()
                {
                    @Override
                    public void onSuccess (Sharer.Result result)
                    {
                        Logger.d (TAG, "onSuccess( %s )", result.getPostId ());
                        // The complete payload carries the post id from the SDK result.
                        _extContext.dispatchEvent ( "facebook_share_dialog_complete", ShareDialogEvent.formatForEvent( result.getPostId() ) );
                    }

                    @Override
                    public void onCancel ()
                    {
                        Logger.d (TAG, "onCancel()");
                        // The cancel payload is an empty string, not a JSON object.
                        _extContext.dispatchEvent ( "facebook_share_dialog_cancel", "" );
                    }

                    @Override
                    public void onError (FacebookException e)
                    {
                        Logger.d (TAG, "onError( %s )", e.getMessage() );
                        e.printStackTrace();
                        // -1 is the error code for every SDK failure, paired with its localized
                        // message.
                        _extContext.dispatchEvent ( "facebook_share_dialog_error", ShareDialogEvent.formatErrorForEvent( -1, e.getLocalizedMessage() ) );
                    }
                }
            );
            shareDialog.show ( content );
            return true;
        }
        return false;
    }



    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;
    private ShareDialog _shareDialog;
}
