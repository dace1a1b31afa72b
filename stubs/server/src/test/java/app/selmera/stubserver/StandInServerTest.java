package app.selmera.stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.selmera.stubserver.proto.ChatMessages.CallMessage;
import app.selmera.stubserver.proto.ChatMessages.ChatMessage;
import app.selmera.stubserver.proto.WebSocketProtos.ChatMessageNoticeMessage;
import app.selmera.stubserver.proto.WebSocketProtos.UserNoticeMessage;
import app.selmera.stubserver.proto.WebSocketProtos.WebSocketMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;

import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;

public class StandInServerTest {
    private final StandInServer server = StandInServer.start();
    private final OkHttpClient client = new OkHttpClient();

    @After
    public void stop() {
        server.shutdown();
    }

    private JsonObject call(String method, String path, String token, String json) throws Exception {
        RequestBody body = json == null ? (method.equals("GET") ? null : RequestBody.create(new byte[0]))
                : RequestBody.create(json, MediaType.get("application/json"));
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path.substring(1)).method(method, body);
        if (token != null) {
            b.header("X-TOKEN", token);
        }
        try (Response r = client.newCall(b.build()).execute()) {
            assertEquals(200, r.code());
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static int code(JsonObject o) {
        return o.get("code").getAsInt();
    }

    /** Signs a new mobile in by SMS code; returns the login data. */
    private JsonObject signIn(String mobile) throws Exception {
        JsonObject guard = call("POST", "/v1/vcode/guest/guard/check", null,
                "{\"mobile\":\"" + mobile + "\",\"scene\":\"login\"}");
        String ticket = guard.getAsJsonObject("data").get("ticket").getAsString();
        assertEquals(0, code(call("POST", "/v1/vcode/guest/create", null,
                "{\"mobile\":\"" + mobile + "\",\"scene\":\"login\",\"ticket\":\"" + ticket + "\"}")));
        JsonObject login = call("POST", "/v1/login", null, "{\"mobile\":\"" + mobile
                + "\",\"verify_code\":\"" + server.sentCode(mobile) + "\",\"device\":\"x\"}");
        assertEquals(0, code(login));
        return login.getAsJsonObject("data");
    }

    @Test
    public void codesAndPasswordsGateTheLogin() throws Exception {
        String mobile = "8613800000001";
        // a code asked for without the guard's ticket is refused
        assertEquals(31001, code(call("POST", "/v1/vcode/guest/create", null,
                "{\"mobile\":\"" + mobile + "\",\"scene\":\"login\",\"ticket\":\"forged\"}")));
        JsonObject first = signIn(mobile);
        assertTrue(first.get("is_new").getAsBoolean());
        String token = first.get("token").getAsString();
        // the code was used up; a second code inside a minute is refused with 31003
        assertEquals(31001, code(call("POST", "/v1/login", null,
                "{\"mobile\":\"" + mobile + "\",\"verify_code\":\"" + server.sentCode(mobile) + "\"}")));
        assertEquals(31003, code(call("POST", "/v1/vcode/send", null, "{\"mobile\":\"" + mobile + "\"}")));

        assertEquals(43012, code(call("POST", "/v1/login", null, "{\"mobile\":\"8600\",\"password\":\"p\"}")));
        assertEquals(0, code(call("PUT", "/v1/user/password", token, "{\"password\":\"secret\"}")));
        assertEquals(43011, code(call("POST", "/v1/login", null,
                "{\"mobile\":\"" + mobile + "\",\"password\":\"wrong\"}")));
        JsonObject again = call("POST", "/v1/login", null, "{\"mobile\":\"" + mobile + "\",\"password\":\"secret\"}");
        assertEquals(0, code(again));
        JsonObject data = again.getAsJsonObject("data");
        assertFalse(data.get("is_new").getAsBoolean());
        assertEquals(first.get("user_id"), data.get("user_id"));
        // the new login ended the old token; logout ends the new one
        assertEquals(99998, code(call("GET", "/v1/user/profile", token, null)));
        String token2 = data.get("token").getAsString();
        assertEquals(0, code(call("GET", "/v1/user/profile", token2, null)));
        assertEquals(0, code(call("POST", "/v1/user/logout", token2, null)));
        assertEquals(99998, code(call("GET", "/v1/user/profile", token2, null)));
    }

    @Test
    public void friendRequestsBecomeFriendsOnlyWhenAccepted() throws Exception {
        JsonObject a = signIn("111"), b = signIn("222");
        String ta = a.get("token").getAsString(), tb = b.get("token").getAsString();
        String ida = a.get("user_id").getAsString(), idb = b.get("user_id").getAsString();

        assertEquals(42007, code(call("PUT", "/v1/friends/handshake/" + ida, tb, null)));
        assertEquals(42017, code(call("POST", "/v1/friends/handshake", ta, "{\"friend_id\":\"" + ida + "\"}")));
        assertEquals(0, code(call("POST", "/v1/friends/handshake", ta, "{\"friend_id\":\"" + idb + "\"}")));
        assertEquals(1, relationIn(call("GET", "/v1/friends/sync/0", ta, null), idb));
        assertEquals(0, code(call("PUT", "/v1/friends/handshake/" + ida, tb, null)));
        assertEquals(2, relationIn(call("GET", "/v1/friends/sync/0", ta, null), idb));
        assertEquals(2, relationIn(call("GET", "/v1/friends/sync/0", tb, null), ida));
        assertEquals(42005, code(call("POST", "/v1/friends/handshake", ta, "{\"friend_id\":\"" + idb + "\"}")));

        // blocking ends the other's side and refuses its follow
        assertEquals(0, code(call("PUT", "/v1/friends/blacklist/" + ida, tb, null)));
        assertEquals(42020, code(call("POST", "/v1/friends/relation", ta, "{\"friend_id\":\"" + idb + "\"}")));
        assertEquals(3, relationIn(call("GET", "/v1/friends/sync/0", ta, null), idb));
    }

    private static int relationIn(JsonObject sync, String userId) {
        for (com.google.gson.JsonElement e : sync.getAsJsonObject("data").getAsJsonArray("friends")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject().get("relation").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void giftsAndAlbumsArePaidFromTheBalanceAndReceiptsNeverPay() throws Exception {
        JsonObject a = signIn("333"), b = signIn("444");
        String ta = a.get("token").getAsString(), tb = b.get("token").getAsString();
        String idb = b.get("user_id").getAsString();
        assertEquals(0, code(call("POST", "/v1/privateAlbum/addOrUpdate/price", tb, "{\"imgPriceId\":\"p30\"}")));
        assertEquals(0, code(call("POST", "/v1/privateAlbum/add", tb, "{\"fileList\":[{\"url\":\"http://x/1.jpg\",\"type\":1}]}")));
        JsonObject item = call("POST", "/v1/privateAlbum/read/page", ta, "{\"toUserId\":\"" + idb + "\"}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(item.get("url").isJsonNull());
        String unlock = "{\"unlockUserId\":" + idb + ",\"ids\":[" + item.get("id").getAsLong() + "]}";
        assertEquals(900001, code(call("POST", "/v1/privateAlbum/unlock", ta, unlock)));
        String gift = "{\"productId\":3,\"receiveUserId\":\"" + b.get("user_id").getAsString() + "\",\"quantity\":2}";

        assertEquals(900001, code(call("POST", "/v1/shop/buyAndGive", ta, gift)));
        JsonObject order = call("POST", "/v1/shop/diamond/recharge/order", ta,
                "{\"productId\":\"diamond_300\",\"payChannel\":\"google\"}");
        String orderId = order.getAsJsonObject("data").get("orderId").getAsString();
        assertTrue(code(call("POST", "/v1/shop/product/pay/upload/receipt", ta,
                "{\"code\":\"c\",\"receipt\":\"r\",\"orderId\":\"" + orderId + "\"}")) != 0);
        assertEquals(0, diamonds(ta));

        server.creditDiamonds(a.get("user_id").getAsString(), 200);
        assertEquals(900000, code(call("POST", "/v1/shop/buyAndGive", ta, gift.replace(":3,", ":77,"))));
        assertEquals(0, code(call("POST", "/v1/shop/buyAndGive", ta, gift)));
        assertEquals(2, diamonds(ta));
        assertEquals(900001, code(call("POST", "/v1/shop/buyAndGive", ta, gift)));
        server.creditDiamonds(a.get("user_id").getAsString(), 30);
        JsonObject unlocked = call("POST", "/v1/privateAlbum/unlock", ta, unlock);
        assertEquals("http://x/1.jpg", unlocked.getAsJsonObject("data").getAsJsonArray("albumInfo")
                .get(0).getAsJsonObject().get("url").getAsString());
        assertEquals(2, diamonds(ta));
        assertEquals("228.00", call("GET", "/v1/profile/statis", tb, null)
                .getAsJsonObject("data").get("crystal").getAsString());
    }

    private int diamonds(String token) throws Exception {
        return call("GET", "/v1/profile/statis", token, null).getAsJsonObject("data").get("diamonds").getAsInt();
    }

    @Test
    public void presignedUploadsStoreTheBytesOnce() throws Exception {
        String t = signIn("555").get("token").getAsString();
        JsonObject urls = call("PUT", "/v1/attachments/image/2", t, "{}");
        assertEquals(2, urls.getAsJsonArray("data").size());
        JsonObject one = urls.getAsJsonArray("data").get(0).getAsJsonObject();
        byte[] bytes = {1, 2, 3, 4};
        Request put = new Request.Builder().url(one.get("putImageUrl").getAsString())
                .put(RequestBody.create(bytes, MediaType.get("image/jpeg"))).build();
        try (Response r = client.newCall(put).execute()) {
            assertEquals(200, r.code());
        }
        try (Response r = client.newCall(put).execute()) {
            assertEquals(403, r.code());
        }
        try (Response r = client.newCall(new Request.Builder().url(one.get("getImageUrl").getAsString()).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
        // the profile keeps where the uploaded avatar is served
        assertEquals(0, code(call("PUT", "/v1/attachments/user/profile/avatar", t, null)));
        JsonObject p = call("PUT", "/v1/user/profile", t, "{\"avatar\":\"" + one.get("imageId").getAsString() + "\"}");
        assertEquals(one.get("getImageUrl"), p.getAsJsonObject("data").get("avatar"));
    }

    /** A client of the chat socket that keeps what it receives. */
    private final class Socket extends WebSocketListener {
        final BlockingQueue<WebSocketMessage> got = new LinkedBlockingQueue<>();
        final WebSocket ws;

        Socket(String token) throws Exception {
            String url = call("GET", "/v1/websocket/server", token, null).get("data").getAsString();
            ws = client.newWebSocket(new Request.Builder().url(url).header("X-DEVICE", "2.9.0,en-US,11,d,2,*").build(), this);
        }

        @Override
        public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
            try {
                got.add(WebSocketMessage.parseFrom(bytes.toByteArray()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        WebSocketMessage next(WebSocketMessage.Type type) throws InterruptedException {
            while (true) {
                WebSocketMessage m = got.poll(5, TimeUnit.SECONDS);
                assertNotNull("no " + type, m);
                if (m.getType() == type) {
                    return m;
                }
            }
        }

        void send(WebSocketMessage.Type type, long id, ByteString data) {
            byte[] b = WebSocketMessage.newBuilder().setId(id).setVersion(1f).setType(type).setData(data).build().toByteArray();
            ws.send(okio.ByteString.of(b, 0, b.length));
        }
    }

    private static ByteString text(long seq, String to, String text) {
        return ChatMessage.newBuilder().setSeq(seq).setType(ChatMessage.Type.TEXT).setToUserId(to)
                .setContent(ByteString.copyFromUtf8(text)).build().toByteString();
    }

    @Test
    public void chatIsRelayedAckedAndKeptUntilAcked() throws Exception {
        JsonObject a = signIn("666"), b = signIn("777");
        String idb = b.get("user_id").getAsString();
        Socket sa = new Socket(a.get("token").getAsString());
        sa.send(WebSocketMessage.Type.CHAT_MESSAGE, 41, text(9, idb, "hello"));
        assertEquals(41, sa.next(WebSocketMessage.Type.ACK).getId());
        ChatMessageNoticeMessage n = ChatMessageNoticeMessage.parseFrom(sa.next(WebSocketMessage.Type.CHAT_MESSAGE_NOTICE).getData());
        assertEquals(ChatMessageNoticeMessage.Type.DELIVERED, n.getType());
        assertEquals(9, n.getSeq());

        // b was offline: the message waits, and comes again until b ACKs it
        Socket sb = new Socket(b.get("token").getAsString());
        WebSocketMessage m = sb.next(WebSocketMessage.Type.CHAT_MESSAGE);
        ChatMessage chat = ChatMessage.parseFrom(m.getData());
        assertEquals("hello", chat.getContent().toStringUtf8());
        assertEquals(a.get("user_id").getAsString(), chat.getFromUserId());
        sb.ws.close(1000, null);
        sb = new Socket(b.get("token").getAsString());
        assertEquals(m.getId(), sb.next(WebSocketMessage.Type.CHAT_MESSAGE).getId());
        sb.send(WebSocketMessage.Type.ACK, m.getId(), ByteString.EMPTY);
        // b's conversation list learns of a; asked again from its version, nothing changed
        JsonObject sync = call("GET", "/v1/message/conversation/sync/0", b.get("token").getAsString(), null).getAsJsonObject("data");
        assertEquals(a.get("user_id"), sync.getAsJsonArray("items").get(0).getAsJsonObject().get("target_id"));
        assertEquals(0, call("GET", "/v1/message/conversation/sync/" + sync.get("version").getAsLong(),
                b.get("token").getAsString(), null).getAsJsonObject("data").getAsJsonArray("items").size());

        // live call signalling reaches b at once; then nothing of the chat is left to fetch
        ByteString offer = CallMessage.newBuilder().setType(CallMessage.Type.OFFER).setToken("call-1").build().toByteString();
        sa.send(WebSocketMessage.Type.CHAT_MESSAGE, 42, ChatMessage.newBuilder().setSeq(10)
                .setType(ChatMessage.Type.VIDEO_CALL).setToUserId(idb).setContent(offer).build().toByteString());
        ChatMessage call = ChatMessage.parseFrom(sb.next(WebSocketMessage.Type.CHAT_MESSAGE).getData());
        assertEquals("call-1", CallMessage.parseFrom(call.getContent()).getToken());
        sb.ws.close(1000, null);
        Thread.sleep(300);
        JsonObject offline = call("GET", "/v1/message/offline/0", b.get("token").getAsString(), null);
        assertEquals(1, offline.getAsJsonObject("data").getAsJsonArray("messages").size());
        String data = offline.getAsJsonObject("data").getAsJsonArray("messages").get(0).getAsJsonObject().get("data").getAsString();
        assertEquals(10, ChatMessage.parseFrom(WebSocketMessage.parseFrom(Base64.getDecoder().decode(data)).getData()).getSeq());

        // once b blocks a, a's messages are rejected
        assertEquals(0, code(call("PUT", "/v1/friends/blacklist/" + a.get("user_id").getAsString(), b.get("token").getAsString(), null)));
        sa.send(WebSocketMessage.Type.CHAT_MESSAGE, 43, text(11, idb, "again"));
        do {
            n = ChatMessageNoticeMessage.parseFrom(sa.next(WebSocketMessage.Type.CHAT_MESSAGE_NOTICE).getData());
        } while (n.getSeq() != 11);
        assertEquals(ChatMessageNoticeMessage.Type.REJECTED, n.getType());
        assertTrue(n.getToTargetBlocked());
        sa.ws.close(1000, null);
    }

    private static ByteString callFrame(long seq, String to, CallMessage.Type type) {
        return ChatMessage.newBuilder().setSeq(seq).setType(ChatMessage.Type.VOICE_CALL).setToUserId(to)
                .setContent(CallMessage.newBuilder().setType(type).setToken("c7").build().toByteString())
                .build().toByteString();
    }

    @Test
    public void anAnsweredPaidCallIsBilledPerStartedMinute() throws Exception {
        JsonObject a = signIn("888"), b = signIn("999");
        String ta = a.get("token").getAsString(), tb = b.get("token").getAsString();
        String ida = a.get("user_id").getAsString(), idb = b.get("user_id").getAsString();
        assertEquals(0, code(call("PUT", "/v1/chatWith/setUp/info/update", tb,
                "{\"voiceMsgEnable\":true,\"voiceMsgCost\":10}")));
        server.creditDiamonds(ida, 25);
        Socket sa = new Socket(ta), sb = new Socket(tb);
        sa.send(WebSocketMessage.Type.CHAT_MESSAGE, 1, callFrame(1, idb, CallMessage.Type.OFFER));
        sb.next(WebSocketMessage.Type.CHAT_MESSAGE);
        sb.send(WebSocketMessage.Type.CHAT_MESSAGE, 2, callFrame(2, ida, CallMessage.Type.ANSWER));
        WebSocketMessage notice;
        do {
            notice = sa.next(WebSocketMessage.Type.USER_NOTICE);
        } while (UserNoticeMessage.parseFrom(notice.getData()).getType()
                != UserNoticeMessage.Type.CALL_DURATION);
        // 25 diamonds at 10 a minute pay for two and a half minutes
        assertEquals(150, UserNoticeMessage.CallDuration.parseFrom(
                UserNoticeMessage.parseFrom(notice.getData()).getData()).getDuration());
        sa.send(WebSocketMessage.Type.CHAT_MESSAGE, 3, callFrame(3, idb, CallMessage.Type.HANGUP));
        sb.next(WebSocketMessage.Type.CHAT_MESSAGE);
        assertEquals(15, diamonds(ta));
        assertEquals("10.00", call("GET", "/v1/profile/statis", tb, null).getAsJsonObject("data").get("crystal").getAsString());
        sa.ws.close(1000, null);
        sb.ws.close(1000, null);
    }
}
