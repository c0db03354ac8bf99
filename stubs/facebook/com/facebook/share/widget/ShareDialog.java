// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/** Shows content by starting an activity for result; the result carries the "postId" extra. */
public class ShareDialog {

    private static final int REQUEST_CODE = 0xface;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return FacebookStandIn.canShow(ShareDialog.class, contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, new CallbackManagerImpl.ResultReader<Sharer.Result>() {
            public Sharer.Result read(Intent data) {
                return new Sharer.Result(data.getStringExtra("postId"));
            }
        });
    }

    public void show(ShareContent content) {
        FacebookStandIn.record(content);
        activity.startActivityForResult(new Intent("com.facebook.standin.SHARE_DIALOG"), REQUEST_CODE);
    }
}
