package com.norvidex.websocket;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Multiplexed WebSocket client built on OkHttp. All sockets report into a
 * single lock-free event queue, so the AS3 side wakes on one extension status
 * event per burst and drains a JSON array with a single FRE call instead of
 * one call per event.
 *
 * <p>A ping is sent every {@value #PING_INTERVAL_SECONDS}s, and sockets
 * opened with noDelay use TCP_NODELAY.
 */
final class SocketHub {

    interface Notifier {
        /** May be called from any thread (it runs on OkHttp threads). Must
         *  be cheap: dispatch the status event and return. */
        void eventsPending();
    }

    // Keepalive ping interval, connect timeout, and read/write timeout.
    static final long PING_INTERVAL_SECONDS = 25;
    static final long CONNECT_TIMEOUT_SECONDS = 10;
    static final long HANDSHAKE_TIMEOUT_SECONDS = 15;

    private final Notifier notifier;

    // Created lazily on first connect.
    private OkHttpClient client;
    /**
     * This client is derived from client(), so per OkHttp's newBuilder both share a dispatcher and
     * connection pool.
     */
    private OkHttpClient noDelayClient;

    private final ConcurrentHashMap<Integer, Socket> sockets =
            new ConcurrentHashMap<Integer, Socket>();
    private final ConcurrentLinkedQueue<String> events =
            new ConcurrentLinkedQueue<String>();
    /**
     * True while a status event has been dispatched and not yet answered by takeEvents().
     */
    private final AtomicBoolean notifyPending = new AtomicBoolean(false);
    /**
     * Ids start at 1, which leaves -1 free as the failure value.
     */
    private final AtomicInteger nextId = new AtomicInteger(0);
    private volatile boolean disposed;

    SocketHub(Notifier notifier) {
        this.notifier = notifier;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .pingInterval(PING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(HANDSHAKE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(HANDSHAKE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private synchronized OkHttpClient noDelayClient() {
        if (noDelayClient == null) {
            // Same configuration as client(); only the socket factory differs.
            noDelayClient = client().newBuilder()
                    .socketFactory(new NoDelaySocketFactory())
                    .build();
        }
        return noDelayClient;
    }

    /** Monotonic clock in microseconds (nanoTime); the base of the event
     *  "at" values. */
    static long nowMicros() {
        return System.nanoTime() / 1000L;
    }

    /** Returns the connection id (> 0), or -1 for a malformed URL. */
    int connect(String url) {
        return connect(url, false);
    }

    /** {@code noDelay}: disable Nagle (TCP_NODELAY) so small messages go
     *  out immediately. */
    int connect(String url, boolean noDelay) {
        // After dispose no new sockets are opened.
        if (disposed || url == null) return -1;
        Request request;
        try {
            // Accepts both ws:// and wss:// (OkHttp maps the scheme).
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException ex) {
            return -1;
        }
        // An id is only consumed once the URL has parsed.
        int id = nextId.incrementAndGet();
        Socket socket = new Socket(id);
        // The socket is registered before newWebSocket. An early end() can then remove it, and no
        // later put can bring it back.
        sockets.put(id, socket);
        WebSocket ws = (noDelay ? noDelayClient() : client())
                .newWebSocket(request, socket);
        // A callback may already be running when this is assigned, which is why the field is
        // volatile and readers null-check it.
        socket.webSocket = ws;
        return id;
    }

    /** Returns false if the id is unknown or not yet open. */
    boolean send(int id, String text) {
        Socket socket = sockets.get(id);
        // Sending is allowed only after onOpen. OkHttp's send returns false when the socket is
        // closing or its outgoing buffer is full.
        WebSocket ws = socket != null && socket.opened ? socket.webSocket : null;
        return ws != null && text != null && ws.send(text);
    }

    /** Clean close (code/reason per RFC 6455); cancels the transport if the
     *  close handshake cannot be started. */
    void close(int id, int code, String reason) {
        // Closed by the app: stop reporting and drop it from the bookkeeping.
        Socket socket = sockets.remove(id);
        if (socket == null) {
            return;
        }
        socket.closedByApp = true;
        WebSocket ws = socket.webSocket;
        if (ws == null) return;
        boolean started = false;
        // A socket that is not yet open cannot start a close handshake, so it falls through to
        // cancel().
        if (socket.opened) {
            try {
                // close() throws IllegalArgumentException for codes it rejects
                // (e.g. a reason that is too long); the code is sanitized first.
                started = ws.close(validCloseCode(code),
                        reason == null || reason.isEmpty() ? null : reason);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (!started) {
            ws.cancel();
        }
    }

    /** Drains all queued events into a JSON array and clears the pending
     *  flag. */
    String takeEvents() {
        // The flag is cleared before draining. An event added during the drain is either taken now
        // or raises a fresh notification. Clearing it afterwards could lose that wake-up.
        notifyPending.set(false);
        StringBuilder out = new StringBuilder().append('[');
        boolean first = true;
        String event;
        // An empty queue yields "[]".
        while ((event = events.poll()) != null) {
            if (!first) out.append(',');
            out.append(event);
            first = false;
        }
        return out.append(']').toString();
    }

    /** Cancels every socket and stops event delivery. */
    void dispose() {
        // Set first so report() and connect() stop while the sockets are torn down.
        disposed = true;
        for (Socket socket : sockets.values()) {
            socket.closedByApp = true;
            WebSocket ws = socket.webSocket;
            if (ws != null) {
                ws.cancel();
            }
        }
        sockets.clear();
        events.clear();
    }

    int socketCount() {
        return sockets.size();
    }

    // --- event queue -----------------------------------------------------

    private void report(Socket socket, String body) {
        if (socket.closedByApp || disposed) return;
        // The body arrives without its closing brace, which is appended here with the timestamp:
        // {"id":3,"type":"open","at":123456}.
        events.add(body + ",\"at\":" + nowMicros() + "}");
        // Compare-and-set so one status event covers the whole burst that
        // arrived before takeEvents() drained the queue.
        if (notifyPending.compareAndSet(false, true)) {
            try {
                notifier.eventsPending();
            } catch (Throwable ignored) {
                // A broken notifier must not take the socket reader down.
            }
        }
    }

    /** Exactly-once teardown of a socket. */
    private void end(Socket socket, String type, int code, String text) {
        // onClosing and onClosed both lead here, so only the first call reports.
        if (!socket.ended.compareAndSet(false, true)) return;
        // The two-argument remove deletes the entry only while it still maps to this socket.
        sockets.remove(socket.id, socket);
        report(socket, "{\"id\":" + socket.id
                + ",\"type\":\"" + type + '"'
                + ",\"code\":" + code
                + ",\"text\":" + Json.quote(text)
                + ",\"opened\":" + socket.opened);
    }

    /** Returns the code if it is a sendable close code (1000..4999, except
     *  1004-1006 and 1015-2999), otherwise 1000 (normal closure). */
    static int validCloseCode(int code) {
        // For example, 1005 becomes 1000, 999 becomes 1000, and 3000 stays 3000.
        if (code >= 1000 && code < 5000 && (code < 1004 || code > 1006)
                && (code < 1015 || code > 2999)) {
            return code;
        }
        return 1000;
    }

    private final class Socket extends WebSocketListener {
        final int id;
        final AtomicBoolean ended = new AtomicBoolean(false);
        volatile WebSocket webSocket;
        volatile boolean opened;
        // Set when the app closes the socket or the hub is disposed, so late
        // callbacks are no longer reported.
        volatile boolean closedByApp;

        Socket(int id) {
            this.id = id;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            opened = true;
            // An open arriving after a failure or close is not reported.
            if (!ended.get())
                report(this, "{\"id\":" + id + ",\"type\":\"open\"");
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (!ended.get()) // also skips in-flight messages after close/failure
                report(this, "{\"id\":" + id + ",\"type\":\"message\""
                        + ",\"text\":" + Json.quote(text));
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            // Binary frames are not supported and are dropped.
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Echo the close to complete the handshake; the peer's reason is
            // not echoed.
            try {
                // Exceptions from close() are ignored so end() still runs.
                ws.close(validCloseCode(code), null);
            } catch (RuntimeException ignored) {
            }
            end(this, "closed", code, reason);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            end(this, "closed", code, reason);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            // The text reads, for example, "SocketTimeoutException: timeout", or just the class
            // name when the throwable has no message.
            String text = t == null ? "failure"
                    : t.getClass().getSimpleName()
                            + (t.getMessage() != null ? ": " + t.getMessage() : "");
            // The code is the HTTP status of a failed handshake response, or 0 when there was
            // none.
            end(this, "failure", response != null ? response.code() : 0, text);
        }
    }
}
