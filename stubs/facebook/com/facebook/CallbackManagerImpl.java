// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's dialogs answer through the activity result: an "error" extra calls onError,
 * RESULT_OK calls onSuccess with the result read from the data, anything else onCancel.
 */
public class CallbackManagerImpl implements CallbackManager {

    /** Reads a dialog's result from the activity result data. */
    public interface ResultReader<RESULT> {
        RESULT read(Intent data);
    }

    private interface Handler {
        void handle(int resultCode, Intent data);
    }

    private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();

    /** One callback per request code; registering again replaces it. */
    public synchronized <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback, final ResultReader<RESULT> reader) {
        handlers.put(requestCode, new Handler() {
            public void handle(int resultCode, Intent data) {
                String error = (data == null) ? null : data.getStringExtra("error");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(reader.read(data == null ? new Intent() : data));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.handle(resultCode, data);
        return true;
    }
}
