package app.selmera.network.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.network.bean.ResponseResult;
import app.selmera.remote.factory.WebSocketMessageFactory;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Int64Value;
import io.reactivex.Observable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import retrofit2.http.GET;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's Retrofit client (HttpClientManager, set up as AppInitializer does) signs in at the
 * stand-in server, and the app's own frame classes talk over the chat socket it hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerReachTest {

    interface Socket {
        @GET("/v1/websocket/server")
        Observable<ResponseResult<String>> getWebSocketServer();
    }

    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        System.clearProperty("selmera.apiUrl");
        server.shutdown();
    }

    @Test
    public void theAppSignsInAndItsFramesGoThroughTheServer() throws Exception {
        System.setProperty("selmera.apiUrl", server.baseUrl());
        StandInSignIn signIn = new StandInSignIn(server);
        Socket api = HttpClientManager.INSTANCE.createService(Socket.class);

        String bob = signIn.account("15550001").get("user_id").getAsString();
        JsonObject alice = signIn.signIn("15550002");
        assertTrue(alice.get("is_new").getAsBoolean());
        String url = api.getWebSocketServer().blockingFirst().data;
        assertTrue(url, url.startsWith("ws://127.0.0.1:") && url.contains("?"));

        BlockingQueue<WebSocketProtos.WebSocketMessage> got = new LinkedBlockingQueue<>();
        WebSocket socket = HttpClientManager.INSTANCE.okHttpClient.newWebSocket(
                new Request.Builder().url(url).header("X-DEVICE", "2.9.0,en-US,11,d1,2,*").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                        try {
                            got.add(WebSocketProtos.WebSocketMessage.parseFrom(bytes.toByteArray()));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                });
        send(socket, WebSocketMessageFactory.createMessage(WebSocketProtos.WebSocketMessage.Type.PING, 7));
        WebSocketProtos.WebSocketMessage pong = next(got, WebSocketProtos.WebSocketMessage.Type.PONG);
        assertTrue(Int64Value.parseFrom(pong.getData()).getValue() > 0);

        ChatMessages.ChatMessage chat = ChatMessages.ChatMessage.newBuilder().setSeq(1)
                .setType(ChatMessages.ChatMessage.Type.TEXT).setToUserId(bob)
                .setContent(ByteString.copyFromUtf8("hi")).build();
        send(socket, WebSocketProtos.WebSocketMessage.newBuilder().setId(8).setVersion(1f)
                .setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE).setData(chat.toByteString()).build());
        assertEquals(8, next(got, WebSocketProtos.WebSocketMessage.Type.ACK).getId());
        WebSocketProtos.ChatMessageNoticeMessage notice = WebSocketProtos.ChatMessageNoticeMessage.parseFrom(
                next(got, WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE_NOTICE).getData());
        assertEquals(WebSocketProtos.ChatMessageNoticeMessage.Type.DELIVERED, notice.getType());
        assertEquals(1, notice.getSeq());
        socket.close(1000, null);
    }

    private static void send(WebSocket socket, WebSocketProtos.WebSocketMessage message) {
        byte[] bytes = message.toByteArray();
        socket.send(okio.ByteString.of(bytes, 0, bytes.length));
    }

    private static WebSocketProtos.WebSocketMessage next(BlockingQueue<WebSocketProtos.WebSocketMessage> got,
                                                         WebSocketProtos.WebSocketMessage.Type type) throws InterruptedException {
        while (true) {
            WebSocketProtos.WebSocketMessage m = got.poll(5, TimeUnit.SECONDS);
            assertNotNull("no " + type, m);
            if (m.getType() == type) {
                return m;
            }
        }
    }
}
