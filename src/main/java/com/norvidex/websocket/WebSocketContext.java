/*
 * Binds AIR function names to one SocketHub per context. AS3 calls connect to get a numeric id,
 * uses that id for send and close, and calls takeEvents to fetch all queued socket events as one
 * JSON array string. The hub calls eventsPending from OkHttp threads, and that raises an async
 * events status event asking AS3 to drain. The argument helpers turn missing or unconvertible
 * arguments into null, a fallback or false, so malformed calls reach the hub as -1 ids or null
 * text instead of exceptions.
 */
package com.norvidex.websocket;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class WebSocketContext extends FREContext implements SocketHub.Notifier {

    static final String VERSION = "1.1.0";
    static final String EVENTS = "events";

    /**
     * Lives as long as the context; dispose cancels every socket it holds.
     */
    private final SocketHub hub = new SocketHub(this);

    @Override
    public Map<String, FREFunction> getFunctions() {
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

        functions.put("connect", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                String url = stringArg(args, 0);
                // A missing or unreadable URL returns -1 without touching the hub. A missing
                // second argument means false, which selects the ordinary client.
                return newInt(url != null
                        ? hub.connect(url, boolArg(args, 1)) : -1);
            }
        });

        functions.put("now", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // Microseconds from the same nanoTime clock as the events' at values, so AS3 can
                // subtract them. A double holds these counts exactly, where an int would overflow.
                return newDouble(SocketHub.nowMicros());
            }
        });

        functions.put("send", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // A missing id becomes -1, which connect never hands out because ids start at 1,
                // so send returns false.
                return newBoolean(hub.send(intArg(args, 0, -1), stringArg(args, 1)));
            }
        });

        functions.put("close", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // Defaults are code 1000 and a null reason; the hub still replaces unsendable
                // codes with 1000.
                hub.close(intArg(args, 0, -1), intArg(args, 1, 1000),
                        stringArg(args, 2));
                return null;
            }
        });

        functions.put("takeEvents", new FREFunction() {
            public FREObject call(FREContext context, FREObject[] args) {
                // Returns the text [] when nothing is queued.
                return newString(hub.takeEvents());
            }
        });

        return functions;
    }

    // ---- SocketHub.Notifier (socket/reader threads) ----------------------

    @Override
    public void eventsPending() {
        // Runs on socket reader threads; the async dispatch returns at once, which keeps the
        // notifier cheap as the hub requires.
        dispatchStatusEventAsync(EVENTS, "status");
    }

    // ---- lifecycle ------------------------------------------------------

    @Override
    public void dispose() {
        hub.dispose();
    }

    // ---- FREObject helpers (every unwrap is guarded and falls back to the
    //      default value)

    private static String stringArg(FREObject[] args, int index) {
        try {
            return args != null && args.length > index && args[index] != null
                    ? args[index].getAsString() : null;
        } catch (Exception ex) {
            return null;
        }
    }

    private static int intArg(FREObject[] args, int index, int fallback) {
        try {
            return args != null && args.length > index && args[index] != null
                    ? args[index].getAsInt() : fallback;
        } catch (Exception ex) {
            return fallback;
        }
    }

    private static boolean boolArg(FREObject[] args, int index) {
        try {
            // Missing, null or unconvertible arguments all read as false.
            return args != null && args.length > index && args[index] != null
                    && args[index].getAsBool();
        } catch (Exception ex) {
            return false;
        }
    }

    private static FREObject newString(String value) {
        try {
            return value != null ? FREObject.newObject(value) : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static FREObject newBoolean(boolean value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static FREObject newInt(int value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static FREObject newDouble(double value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception ignored) {
            return null;
        }
    }

}
