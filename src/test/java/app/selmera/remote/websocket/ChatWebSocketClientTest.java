package app.selmera.remote.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.selmera.base.util.UserPreferences;
import app.selmera.remote.manager.OutgoingMessageManager;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.message.bean.notice.OperateResultNotice;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * The push process's WebSocket against a local server: it connects with the device header, pings
 * a silent server, comes back with reconnect=1 after the server drops it, and does not retry a
 * refused token.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWebSocketClientTest {

    private MockWebServer server;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocketProtos.WebSocketMessage> received = new LinkedBlockingQueue<>();
    private ChatWebSocketClient client;

    /** The server side: records the client's binary frames; drops the socket if asked to. */
    private MockResponse upgrade(boolean drop) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
        public void onOpen(WebSocket webSocket, Response response) {
                if (drop) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException ignored) {
                        }
                        ((RealWebSocket) webSocket).failWebSocket(new IOException("dropped"), null);
                    }).start();
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
                try {
                    received.add(WebSocketProtos.WebSocketMessage.parseFrom(bytes.toByteArray()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        MmkvStore.INSTANCE.put("CONFIG_WEBSOCKET_SERVER", "ws://127.0.0.1:" + server.getPort() + "/chat?u=1");
        UserPreferences.put(RuntimeEnvironment.getApplication(), "HEADER_X_DEVICE_FOR_LOGIN", "1.0,en-US,11,dev-9,5,*");
        client = new ChatWebSocketClient(listener);
    }

    private final WebSocketListener2 listener = new WebSocketListener2() {
        public void onConnected() { events.add("connected"); }
        public void onFailed(int eventCode) { events.add("failed " + eventCode); }
        public void onRetry() { events.add("retry"); }
        public void onClosed(int eventCode) { events.add("closed " + eventCode); }
        public void onTimeout() { events.add("connecting"); }
        public void onMessageAck(long seq) { }
        public void onOperateResult(OperateResultNotice result) { }
    };

    @After
    public void tearDown() throws Exception {
        client.disconnect();
        server.shutdown();
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
    }

    private String nextEvent() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void connectsWithTheDeviceHeaderAndPingsASilentServer() throws Exception {
        server.enqueue(upgrade(false));
        client.connect();

        assertEquals("connecting", nextEvent());
        assertEquals("connected", nextEvent());
        RecordedRequest handshake = server.takeRequest();
        assertEquals("/chat?u=1", handshake.getPath());
        assertEquals("1.0,en-US,11,dev-9,5,*", handshake.getHeader("X-DEVICE"));
        assertTrue(client.isConnected());

        WebSocketProtos.WebSocketMessage ping = received.poll(10, TimeUnit.SECONDS);
        assertEquals(WebSocketProtos.WebSocketMessage.Type.PING, ping.getType());
    }

    @Test
    public void droppedConnectionIsRetriedWithTheReconnectFlag() throws Exception {
        server.enqueue(upgrade(true));
        server.enqueue(upgrade(false));
        client.connect();

        assertEquals("/chat?u=1", server.takeRequest().getPath());
        assertEquals("connecting", nextEvent());
        assertEquals("connected", nextEvent());
        RecordedRequest again = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/chat?u=1&reconnect=1", again.getPath());
    }

    @Test
    public void aChatMessageSentBeforeTheSocketOpensReachesTheServerOnce() throws Exception {
        server.enqueue(upgrade(false));
        WebSocketProtos.WebSocketMessage text = WebSocketProtos.WebSocketMessage.newBuilder()
                .setId(7).setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE)
                .setData(ChatMessages.ChatMessage.newBuilder().setSeq(41)
                        .setType(ChatMessages.ChatMessage.Type.TEXT).build().toByteString())
                .build();
        client.sendMessage(text);

        assertEquals("connecting", nextEvent());
        assertEquals("connected", nextEvent());
        int copies = 0;
        for (WebSocketProtos.WebSocketMessage m; (m = received.poll(2, TimeUnit.SECONDS)) != null; ) {
            copies += m.equals(text) ? 1 : 0;
        }
        assertEquals(1, copies);
        OutgoingMessageManager.getInstance().clearPendingMessages();
    }

    @Test
    public void refusedTokenIsReportedAndNotRetried() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(WebSocketCodes.CODE_TOKEN_INVALID));
        client.connect();

        assertEquals("connecting", nextEvent());
        assertEquals("failed " + WebSocketCodes.CODE_TOKEN_INVALID, nextEvent());
        assertNull(events.poll(4, TimeUnit.SECONDS));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void withoutAServerAddressTheClientAsksForOneAndOpensNothing() throws Exception {
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
        new ChatWebSocketClient(listener).connect();

        assertEquals("failed 400", nextEvent());
        assertEquals(0, server.getRequestCount());
    }
}
