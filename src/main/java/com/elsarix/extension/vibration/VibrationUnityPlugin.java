/*
 * Bridges Unity calls to a VibrationController that this plugin owns and creates in its
 * constructor, forwarding support checks, vibration, cancel and feedback-generator calls to it.
 * instance() lazily builds the shared plugin and publishes it as Vibration.context. Events return
 * to Unity through dispatchEvent, which sends a JSON message to the Dispatch method of the object
 * named Vibration.ID.
 */
package com.elsarix.extension.vibration;

import android.app.Activity;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.vibration.controller.FeedbackGenerator;
import com.elsarix.extension.vibration.controller.VibrationController;
import com.elsarix.extension.vibration.utils.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class VibrationUnityPlugin implements IExtensionContext {
    private static final String TAG = "VibrationUnityPlugin";

    private static VibrationUnityPlugin _instance;
    private VibrationController _controller = null;

    /**
     * Builds the controller eagerly, passing this plugin as its extension context.
     */
    public VibrationUnityPlugin() {
        controller();
    }

    private VibrationController controller() {
        if (_controller == null) {
            _controller = new VibrationController(this);
        }
        return _controller;
    }

    public static VibrationUnityPlugin instance() {
        if (_instance == null) {
            _instance = new VibrationUnityPlugin();
            Vibration.context = _instance;
        }
        return _instance;
    }

    /**
     * Static, so it goes through instance() and creates the singleton, setting Vibration.context,
     * on first use.
     */
    public static boolean isSupported() {
        Logger.d(TAG, "isSupported()");
        return instance().controller().isSupported();
    }

    public boolean canProvideFeedback() {
        return controller().canProvideFeedback();
    }


    public boolean canVibrate() {
        return controller().canVibrate();

    }

    public void cancel() {
        controller().cancel();
    }

    @Override
    public void dispatchEvent(String code, String data) {
        try {
            JSONObject message = new JSONObject();

            // Null code or data become empty strings, so the message always carries both keys.
            message.put("code", code == null ? "" : code);
            message.put("data", data == null ? "" : data);

            UnityPlayer.UnitySendMessage(Vibration.ID, "Dispatch", message.toString());
        } catch (Exception e) {
            // Failures are only printed, so callers never see them.
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when feedback is unavailable; otherwise the controller's id, which
     * the perform and prepare methods below look up.
     */
    public String feedbackgenerator_create(String generatorType) {
        if (controller().canProvideFeedback()) {
            return controller().createFeedbackGenerator(generatorType);
        }
        return "";
    }

    public void feedbackgenerator_performFeedback(String id) {
        // Unknown ids give no generator and the call does nothing.
        FeedbackGenerator generator = controller().getFeedbackGenerator(id);
        if (generator != null) {
            generator.performFeedback();
        }
    }

    public void feedbackgenerator_prepare(String id) {
        // As with performFeedback, an unknown id is ignored.
        FeedbackGenerator generator = controller().getFeedbackGenerator(id);
        if (generator != null) {
            generator.prepare();
        }
    }

    @Override
    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public String implementation() {
        Logger.d(TAG, "implementation()");
        return Vibration.IMPLEMENTATION;
    }

    public String version() {
        Logger.d(TAG, "version()");
        return Vibration.VERSION;
    }

    public boolean vibrate(int duration, long[] pattern, int repeat) {
        return controller().vibrate(duration, pattern, repeat);
    }
}
