/*
 * Exposes one MP4 encoding session at a time to ActionScript through named FRE functions, with the
 * live encoder held in the encoder field. start builds the encoder, cancelling any earlier one
 * first. addFrame pins each BitmapData, checks its size against the session, and hands over the
 * pixel buffer, the row stride in bytes and the flip flag. finish and cancel end the session. The
 * encoder reports back through onComplete and onError, which become asynchronous complete and
 * error status events. Calls copy the field into a local once, so a cancel that clears it mid-call
 * cannot turn the checked instance into null.
 */
package com.norvidex.videoencoder;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR native extension context for on-device MP4 encoding. Frame data is
 * passed to Java as an {@link FREBitmapData}.
 *
 * <p>Commands: <code>start</code> once, <code>addFrame</code> (BitmapData) per
 * frame, <code>pendingFrames</code> to watch the encoder back-pressure,
 * <code>finish</code> to finalize, and <code>cancel</code> to abort. Results
 * arrive on the <code>complete</code> / <code>error</code> status events.
 */
public class VideoEncoderContext extends FREContext implements Mp4Encoder.Listener {

    static final String VERSION = "1.0.0";

    /**
     * Null when no session exists. Only start sets it; cancelSession clears it, and so does a
     * failed start.
     */
    private Mp4Encoder encoder;

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Keys are the names the AS3 side passes when it calls into the extension; each value
        // wraps one operation.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put("isSupported", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                return newBoolean(true);
            }
        });

        functions.put("version", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                return newString(VERSION);
            }
        });

        functions.put("start", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // Returns null on success, otherwise an error message.
                return newString(start(args));
            }
        });

        functions.put("addFrame", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // Returns null on success, otherwise an error message.
                return newString(addFrame(args));
            }
        });

        functions.put("pendingFrames", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                Mp4Encoder active = encoder;
                // With no session this reports 0 pending frames rather than an error.
                return newInt(active != null ? active.getPendingFrames() : 0);
            }
        });

        functions.put("finish", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // Unlike start and addFrame, finish without a session reports through the async
                // error event, because its return value is always null.
                if (encoder == null) {
                    dispatchStatusEventAsync("error", "No encoding session");
                } else {
                    // The field is left set, so pendingFrames still works until the complete or
                    // error event arrives and the next start, cancel or dispose clears it.
                    encoder.finish();
                }
                return null;
            }
        });

        functions.put("cancel", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                cancelSession();
                return null;
            }
        });

        return functions;
    }

    private String start(FREObject[] args) {
        // All seven arguments must be present. Unreadable ones fall back to defaults: width,
        // height, bitrate and the seventh value 0, fps 30, strings null.
        if (args == null || args.length < 7) {
            return "start: wrong argument count";
        }
        // Cancelling before construction keeps at most one encoder alive, and the old session is
        // gone even if building the new one throws.
        cancelSession();
        try {
            encoder = new Mp4Encoder(
                    getString(args[0]),            // outputPath
                    getInt(args[1], 0),            // width
                    getInt(args[2], 0),            // height
                    getInt(args[3], 30),           // fps
                    getInt(args[4], 0),            // bitrate
                    getString(args[5]),            // codec
                    getDouble(args[6], 0),
                    this
            );
            return null;
        } catch (Throwable t) {
            encoder = null;
            String message = t.getMessage();
            // An exception without a message falls back to toString(), which yields at least the
            // exception class name.
            return message != null ? message : t.toString();
        }
    }

    private String addFrame(FREObject[] args) {
        Mp4Encoder active = encoder;
        if (active == null) {
            return "No encoding session";
        }
        if (args == null || args.length < 1 || !(args[0] instanceof FREBitmapData)) {
            return "addFrame: missing bitmapData";
        }
        // The instanceof check above guarantees this cast succeeds.
        FREBitmapData frame = (FREBitmapData) args[0];
        // acquire() pins the pixel buffer; it is released only if acquired.
        boolean acquired = false;
        try {
            frame.acquire();
            // Set only after acquire() returns, so a throwing acquire never leads to a release of
            // an unpinned buffer.
            acquired = true;
            // Sizes must match exactly; for example, a 640x360 frame in a 1280x720 session returns
            // "addFrame: frame is 640x360, the session is 1280x720".
            if (frame.getWidth() != active.getWidth() || frame.getHeight() != active.getHeight()) {
                return "addFrame: frame is " + frame.getWidth() + "x" + frame.getHeight()
                        + ", the session is " + active.getWidth() + "x" + active.getHeight();
            }
            // getLineStride32 counts 32-bit pixels, so multiplying by 4 gives bytes per row (a
            // stride of 1280 gives 5120). The buffer is released in finally as soon as this call
            // returns.
            return active.addFrame(frame.getBits(),
                    frame.getLineStride32() * 4,
                    frame.isInvertedY());
        } catch (Throwable t) {
            // Any failure, including from acquire or getBits, becomes the returned message rather
            // than propagating to the runtime.
            return "addFrame: " + t;
        } finally {
            if (acquired) {
                try {
                    // A failing release is swallowed so it cannot replace the result already being
                    // returned.
                    frame.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Package-private so the extension's dispose can reach it. The field is cleared before
     * cancel() runs, so calls made meanwhile see no session.
     */
    void cancelSession() {
        Mp4Encoder active = encoder;
        encoder = null;
        if (active != null) {
            active.cancel();
        }
    }

    // ---- Listener ---------------------------------------------------------

    @Override
    public void onComplete(Mp4Encoder e, String outputPath) {
        // The output path travels as the status event's level string.
        dispatchStatusEventAsync("complete", outputPath);
    }

    @Override
    public void onError(Mp4Encoder e, String message) {
        // A null message is replaced so the error event always carries text.
        dispatchStatusEventAsync("error", message != null ? message : "Encoding failed");
    }

    @Override
    public void dispose() {
        cancelSession();
    }

    // ---- FREObject helpers (every unwrap is guarded and falls back to the
    //      given default) ----------------------------------------------------

    private static String getString(FREObject object) {
        try {
            // A null or unconvertible object yields null; the numeric helpers below yield their
            // fallback instead.
            return object != null ? object.getAsString() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static int getInt(FREObject object, int fallback) {
        try {
            return object != null ? object.getAsInt() : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    private static double getDouble(FREObject object, double fallback) {
        try {
            return object != null ? object.getAsDouble() : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    private static FREObject newString(String value) {
        try {
            // A null string maps to a null FREObject, which is how start and addFrame signal
            // success.
            return value != null ? FREObject.newObject(value) : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static FREObject newBoolean(boolean value) {
        try {
            return FREObject.newObject(value);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static FREObject newInt(int value) {
        try {
            return FREObject.newObject(value);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
