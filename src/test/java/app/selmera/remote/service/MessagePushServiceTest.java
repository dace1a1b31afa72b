package app.selmera.remote.service;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.selmera.base.util.UserPreferences;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.remote.MessageSender;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.listener.MessageReceiver;
import app.selmera.remote.util.MessageHelper;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The push process's receive path: a chat frame from the server becomes an Envelope handed to the
 * main process's receiver; once the main process reports it stored, the frame is acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePushServiceTest {

    private MockWebServer server;
    private ServiceController<MessagePushService> service;
    private final BlockingQueue<WebSocketProtos.WebSocketMessage> fromClient = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        ChatMessages.ChatMessage chat = ChatMessages.ChatMessage.newBuilder()
                .setSeq(5).setType(ChatMessages.ChatMessage.Type.TEXT).setFromUserId("u1").setToUserId("1000")
                .setUuid("m-5").setContent(ByteString.copyFromUtf8("hi")).build();
        WebSocketProtos.WebSocketMessage frame = WebSocketProtos.WebSocketMessage.newBuilder()
                .setId(77).setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE).setData(chat.toByteString()).build();
        server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                new Thread(() -> {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                    webSocket.send(okio.ByteString.of(frame.toByteArray()));
                }).start();
            }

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
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.shutdown();
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
    }

    @Test
    public void chatFrameReachesTheMainProcessAsAnEnvelopeAndIsAcknowledgedOnceStored() throws Exception {
        Intent start = new Intent().putExtra(MessagePushService.EXTRA_ACTION_KEY, MessagePushService.INIT_CONNECTION_ACTION);
        service = Robolectric.buildService(MessagePushService.class, start).create();
        IBinder binder = service.get().onBind(start);
        // The app's main process binds to the push service, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MessagePushService.class), binder);
        MessageSender sender = MessageSender.Stub.asInterface(binder);
        BlockingQueue<Envelope> mainProcess = new LinkedBlockingQueue<>();
        sender.registerReceiveListener(new MessageReceiver.Stub() {
            @Override
            public void onMessageReceived(Envelope envelope) {
                if (envelope.isMessage()) {
                    mainProcess.add(envelope);
                }
            }
        });
        service.startCommand(0, 1);

        Envelope envelope = mainProcess.poll(10, TimeUnit.SECONDS);
        UserMessage message = envelope.getMessage();
        assertEquals("hi", message.getContent());
        assertEquals("u1", message.getFromUserId());
        assertEquals("m-5", message.getUuid());
        assertEquals(5, message.getSeq());

        Envelope stored = new Envelope();
        stored.setType(Envelope.TYPE_NOTICE);
        stored.setNotice(MessageHelper.createAckNotice(5));
        sender.sendMessage(stored);
        WebSocketProtos.WebSocketMessage ack = fromClient.poll(10, TimeUnit.SECONDS);
        assertEquals(WebSocketProtos.WebSocketMessage.Type.ACK, ack.getType());
        assertEquals(77, ack.getId());
        // The frame's broadcast reaches the app's own receiver too, which stores it and binds to the
        // service to acknowledge it; it is done with before the tear-down.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty() ? null : true);
    }
}
