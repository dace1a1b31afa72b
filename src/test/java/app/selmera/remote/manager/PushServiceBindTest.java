package app.selmera.remote.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.selmera.base.util.UserPreferences;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.remote.service.MessagePushService;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A message sent before the push service is bound goes out once the binding completes. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceBindTest {

    private final MockWebServer server = new MockWebServer();
    private ServiceController<MessagePushService> service;

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.shutdown();
    }

    @Test
    public void aMessageSentBeforeTheBindingReachesTheServer() throws Exception {
        BlockingQueue<WebSocketProtos.WebSocketMessage> fromClient = new LinkedBlockingQueue<>();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                try {
                    fromClient.add(WebSocketProtos.WebSocketMessage.parseFrom(bytes.toByteArray()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
        server.start();
        MmkvStore.INSTANCE.put("CONFIG_WEBSOCKET_SERVER", "ws://127.0.0.1:" + server.getPort() + "/chat?u=1000");
        UserPreferences.put(RuntimeEnvironment.getApplication(), "HEADER_X_DEVICE_FOR_LOGIN", "1.0,en-US,11,dev-9,5,*");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MessagePushService.class);
        service = Robolectric.buildService(MessagePushService.class, bind).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MessagePushService.class), service.get().onBind(bind));

        UserMessage message = new UserMessage();
        message.setSeq(7);
        message.setFromUserId("1000");
        message.setToUserId("u1");
        message.setType(1);
        message.setContent("hello");
        PushServiceManager.getInstance().sendMessage(message);
        // As on a device: the service runs the start the send asked for, then the binding connects.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        WebSocketProtos.WebSocketMessage frame = fromClient.poll(10, TimeUnit.SECONDS);
        while (frame != null && frame.getType() != WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE) {
            frame = fromClient.poll(10, TimeUnit.SECONDS);
        }
        assertEquals("hello", ChatMessages.ChatMessage.parseFrom(frame.getData()).getContent().toStringUtf8());
    }
}
