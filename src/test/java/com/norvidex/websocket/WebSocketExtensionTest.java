package com.norvidex.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WebSocketExtensionTest {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> serverSaw = new LinkedBlockingQueue<String>();
    private final WebSocketExtension extension = new WebSocketExtension();
    private FREContext ctx;
    private volatile WebSocket serverSocket;

    private final WebSocketListener peer = new WebSocketListener() {
        @Override public void onOpen(WebSocket ws, Response response) {
            serverSocket = ws;
        }
        @Override public void onMessage(WebSocket ws, String text) {
            serverSaw.add("message " + text);
        }
        @Override public void onClosing(WebSocket ws, int code, String reason) {
            serverSaw.add("closing " + code + " " + reason);
            ws.close(1000, null);
        }
        @Override public void onFailure(WebSocket ws, Throwable t, Response response) {
            serverSaw.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        ctx = extension.createContext("");
    }

    @After
    public void tearDown() throws Exception {
        extension.dispose();
        server.shutdown();
    }

    private FREObject call(String name, Object... args) throws Exception {
        FREObject[] fre = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            fre[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : FREObject.newObject((String) args[i]);
        }
        return ctx.getFunctions().get(name).call(ctx, fre);
    }

    private String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    /** Takes events until one holds the fragment; returns all taken. */
    private String takeUntil(String fragment) throws Exception {
        StringBuilder taken = new StringBuilder();
        long end = System.currentTimeMillis() + 5000;
        while (!taken.toString().contains(fragment) && System.currentTimeMillis() < end) {
            taken.append(call("takeEvents").getAsString());
            Thread.sleep(20);
        }
        assertTrue(taken + " lacks " + fragment, taken.toString().contains(fragment));
        return taken.toString();
    }

    @Test
    public void connectSendReceiveAndServerClose() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(peer));
        assertEquals(1, call("connect", url()).getAsInt());
        assertEquals("status", FREHost.awaitStatusEvent(ctx, "events", 5000));
        Thread.sleep(300);
        // One status event for the burst until takeEvents drains it.
        assertEquals(1, FREHost.statusEvents(ctx).size());
        takeUntil("{\"id\":1,\"type\":\"open\",\"at\":");
        assertEquals("[]", call("takeEvents").getAsString());

        assertTrue(call("send", 1, "hi").getAsBool());
        assertEquals("message hi", serverSaw.poll(5, TimeUnit.SECONDS));
        serverSocket.send("yo");
        takeUntil("{\"id\":1,\"type\":\"message\",\"text\":\"yo\",\"at\":");

        serverSocket.close(1000, "bye");
        takeUntil("{\"id\":1,\"type\":\"closed\",\"code\":1000,\"text\":\"bye\",\"opened\":true,\"at\":");
        assertTrue(!call("send", 1, "late").getAsBool());
    }

    @Test
    public void appCloseSendsASendableCode() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(peer));
        int id = call("connect", url()).getAsInt();
        takeUntil("\"type\":\"open\"");
        assertTrue(!call("send", 99, "x").getAsBool());

        call("close", id, 1005, "");
        assertEquals("closing 1000 ", serverSaw.poll(5, TimeUnit.SECONDS));
        Thread.sleep(200);
        // Closed by the app: nothing more is reported for it.
        assertEquals("[]", call("takeEvents").getAsString());
    }

    @Test
    public void refusedHandshakeAndBadUrls() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        int id = call("connect", url()).getAsInt();
        takeUntil("{\"id\":" + id + ",\"type\":\"failure\",\"code\":404,\"text\":\"ProtocolException: ");
        assertEquals(-1, call("connect", "not a url").getAsInt());
        assertEquals(-1, call("connect").getAsInt());
    }

    @Test
    public void disposeCancelsSockets() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(peer));
        call("connect", url());
        takeUntil("\"type\":\"open\"");

        extension.dispose();
        assertEquals("failure", serverSaw.poll(5, TimeUnit.SECONDS));
        assertEquals(-1, call("connect", url()).getAsInt());
        assertEquals("[]", call("takeEvents").getAsString());
    }

    @Test
    public void closeCodesAndQuoting() {
        assertEquals(1000, SocketHub.validCloseCode(1005));
        assertEquals(1000, SocketHub.validCloseCode(999));
        assertEquals(1000, SocketHub.validCloseCode(2000));
        assertEquals(3000, SocketHub.validCloseCode(3000));
        assertEquals("null", Json.quote(null));
        assertEquals("\"a\\\"b\\n\\u2028\\u0001\"", Json.quote("a\"b\n\u2028\u0001"));
    }
}
