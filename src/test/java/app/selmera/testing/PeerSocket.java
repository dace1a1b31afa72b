package app.selmera.testing;

import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import retrofit2.http.GET;

/**
 * The other user's device in a test: that account's chat WebSocket at the stand-in server,
 * which sends call signalling as CallMessage frames and keeps the chat messages it receives.
 */
public final class PeerSocket {

    interface Server {
        @GET("/v1/websocket/server")
        Observable<ResponseResult<String>> getWebSocketServer();
    }

    private final BlockingQueue<ChatMessages.ChatMessage> chats = new LinkedBlockingQueue<>();
    private final WebSocket socket;
    private long frameId;

    /** Connects the account (signed in before) whose requests signIn then makes as the other user. */
    public PeerSocket(StandInSignIn signIn, JsonObject account, JsonObject device) {
        signIn.use(account);
        String url = HttpClientManager.INSTANCE.createService(Server.class).getWebSocketServer().blockingFirst().data;
        signIn.use(device);
        socket = HttpClientManager.INSTANCE.okHttpClient.newWebSocket(
                new Request.Builder().url(url).header("X-DEVICE", "2.9.0,en-US,11,peer,2,*").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                        try {
                            WebSocketProtos.WebSocketMessage frame = WebSocketProtos.WebSocketMessage.parseFrom(bytes.toByteArray());
                            if (frame.getType() != WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE) {
                                return;
                            }
                            chats.add(ChatMessages.ChatMessage.parseFrom(frame.getData()));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                });
    }

    /** Offers the user a call (video or voice). */
    public void offer(String toUserId, boolean video, String token, String description) {
        send(toUserId, video, ChatMessages.CallMessage.newBuilder().setType(ChatMessages.CallMessage.Type.OFFER)
                .setToken(token).setData(ChatMessages.CallMessage.Offer.newBuilder()
                        .setDescription(description).build().toByteString()).build());
    }

    /** Answers the user's call. */
    public void answer(String toUserId, boolean video, String token, String description) {
        send(toUserId, video, ChatMessages.CallMessage.newBuilder().setType(ChatMessages.CallMessage.Type.ANSWER)
                .setToken(token).setData(ChatMessages.CallMessage.Answer.newBuilder()
                        .setDescription(description).build().toByteString()).build());
    }

    /** Hangs up the call with the user, as a call that ran is hung up (CallMessage REJECT, the app's hangup). */
    public void hangUp(String toUserId, boolean video, String token) {
        send(toUserId, video, ChatMessages.CallMessage.newBuilder().setType(ChatMessages.CallMessage.Type.REJECT)
                .setToken(token).build());
    }

    /** Cancels the call offered to the user before an answer (CallMessage HANGUP, the app's cancel). */
    public void cancel(String toUserId, boolean video, String token) {
        send(toUserId, video, ChatMessages.CallMessage.newBuilder().setType(ChatMessages.CallMessage.Type.HANGUP)
                .setToken(token).build());
    }

    /** Answers the user's call offer as busy (CallMessage BUSY, the app's busy signal 7). */
    public void busy(String toUserId, boolean video, String token) {
        send(toUserId, video, ChatMessages.CallMessage.newBuilder().setType(ChatMessages.CallMessage.Type.BUSY)
                .setToken(token).build());
    }

    /** Sends a move of a call game (GameMessage type: 2 accept, 5 result; data as the game gives it). */
    public void game(String toUserId, int type, String game, String token, String data) {
        send(ChatMessages.ChatMessage.newBuilder().setSeq(System.currentTimeMillis())
                .setType(ChatMessages.ChatMessage.Type.GAME).setToUserId(toUserId)
                .setContent(ChatMessages.GameMessage.newBuilder().setTypeValue(type).setGame(game).setToken(token)
                        .setData(com.google.protobuf.ByteString.copyFromUtf8(data)).build().toByteString()).build());
    }

    /** Sends the user a text message. */
    public void text(String toUserId, String text) {
        send(ChatMessages.ChatMessage.newBuilder().setSeq(System.currentTimeMillis()).setUuid(java.util.UUID.randomUUID().toString())
                .setType(ChatMessages.ChatMessage.Type.TEXT).setToUserId(toUserId)
                .setContent(com.google.protobuf.ByteString.copyFromUtf8(text)).build());
    }

    /** Sends the user a photo uploaded before (its address and size). */
    public void image(String toUserId, String url, int width, int height) {
        send(ChatMessages.ChatMessage.newBuilder().setSeq(System.currentTimeMillis()).setUuid(java.util.UUID.randomUUID().toString())
                .setType(ChatMessages.ChatMessage.Type.IMAGE).setToUserId(toUserId)
                .setContent(ChatMessages.ImageMessage.newBuilder().setId(java.util.UUID.randomUUID().toString())
                        .setContentType("image/png").setWidth(width).setHeight(height).setUrl(url).build().toByteString())
                .build());
    }

    /** Sends the user a picture of an emoji pack (its address, md5 and size) as an emoticon. */
    public void emoticon(String toUserId, String url, String md5, int width, int height) {
        send(ChatMessages.ChatMessage.newBuilder().setSeq(System.currentTimeMillis()).setUuid(java.util.UUID.randomUUID().toString())
                .setType(ChatMessages.ChatMessage.Type.EMOTICON).setToUserId(toUserId)
                .setContent(ChatMessages.EmoticonMessage.newBuilder().setId(java.util.UUID.randomUUID().toString())
                        .setContentType("image/png").setWidth(width).setHeight(height).setUrl(url).setMd5(md5)
                        .build().toByteString())
                .build());
    }

    /** Sends the user a short voice note, its sound carried in the frame. */
    public void audio(String toUserId, byte[] sound, String md5, int seconds) {
        send(ChatMessages.ChatMessage.newBuilder().setSeq(System.currentTimeMillis()).setUuid(java.util.UUID.randomUUID().toString())
                .setType(ChatMessages.ChatMessage.Type.AUDIO).setToUserId(toUserId)
                .setContent(ChatMessages.AudioMessage.newBuilder().setContentType("audio/mp3").setSize(sound.length)
                        .setDuration(seconds).setMd5(md5).setAudio(com.google.protobuf.ByteString.copyFrom(sound))
                        .build().toByteString())
                .build());
    }

    private void send(String toUserId, boolean video, ChatMessages.CallMessage call) {
        send(ChatMessages.ChatMessage.newBuilder().setSeq(System.currentTimeMillis())
                .setType(video ? ChatMessages.ChatMessage.Type.VIDEO_CALL : ChatMessages.ChatMessage.Type.VOICE_CALL)
                .setToUserId(toUserId).setContent(call.toByteString()).build());
    }

    private void send(ChatMessages.ChatMessage chat) {
        byte[] frame = WebSocketProtos.WebSocketMessage.newBuilder().setId(++frameId).setVersion(1f)
                .setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE).setData(chat.toByteString())
                .build().toByteArray();
        socket.send(okio.ByteString.of(frame, 0, frame.length));
    }

    /** The next chat message of that type this device receives, within ten seconds; null if none comes. */
    public ChatMessages.ChatMessage next(ChatMessages.ChatMessage.Type type) throws InterruptedException {
        for (ChatMessages.ChatMessage chat = chats.poll(10, TimeUnit.SECONDS); chat != null;
                chat = chats.poll(10, TimeUnit.SECONDS)) {
            if (chat.getType() == type) {
                return chat;
            }
        }
        return null;
    }

    /** As next, while the app's main looper runs (for sends that the app's work makes). */
    public ChatMessages.ChatMessage awaitNext(ChatMessages.ChatMessage.Type type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (ChatMessages.ChatMessage chat = chats.poll(); chat != null; chat = chats.poll()) {
                if (chat.getType() == type) {
                    return chat;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The call signal of the next call message (voice or video) this device receives. */
    public ChatMessages.CallMessage nextCall(boolean video) throws Exception {
        return ChatMessages.CallMessage.parseFrom(next(video ? ChatMessages.ChatMessage.Type.VIDEO_CALL
                : ChatMessages.ChatMessage.Type.VOICE_CALL).getContent());
    }

    public void close() {
        socket.close(1000, null);
    }
}
