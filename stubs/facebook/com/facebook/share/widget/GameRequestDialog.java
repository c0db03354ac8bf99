// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a request by starting an activity for result; the result carries the "requestId" and
 * "recipients" extras.
 */
public class GameRequestDialog {

    /**
     * Show records the content and starts an activity for result under this request code, and the
     * registered callback reads the result from that activity's extras, whereas the Facebook SDK
     * opens its own request dialog.
     */
    private static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return FacebookStandIn.canShow(GameRequestDialog.class, GameRequestContent.class);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, new CallbackManagerImpl.ResultReader<Result>() {
            public Result read(Intent data) {
                ArrayList<String> recipients = data.getStringArrayListExtra("recipients");
                return new Result(data.getStringExtra("requestId"), recipients == null ? new ArrayList<String>() : recipients);
            }
        });
    }

    public void show(GameRequestContent content) {
        FacebookStandIn.record(content);
        activity.startActivityForResult(new Intent("com.facebook.standin.GAME_REQUEST_DIALOG"), REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
