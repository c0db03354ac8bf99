package com.norvidex.websocket;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * WebSocket client for AIR, backed by OkHttp: ws:// and wss://, ping
 * keepalive every {@link SocketHub#PING_INTERVAL_SECONDS}s, many connections
 * multiplexed in one hub.
 *
 * <p>The reader threads collect events in a queue and raise one status event
 * per burst; the AS3 side wakes on it, then drains the whole queue with a
 * single FRE call (<code>takeEvents</code>).
 */
public class WebSocketExtension implements FREExtension {

    private WebSocketContext context;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        // Each call replaces the held context, so only the most recent one is disposed here.
        context = new WebSocketContext();
        return context;
    }

    @Override
    public void dispose() {
        if (context != null) {
            // Disposing the context cancels all of its hub's sockets.
            context.dispose();
            context = null;
        }
    }
}
