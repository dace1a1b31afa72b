package app.selmera.message.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.SwitchButton;
import app.selmera.base.network.RequestHeadInterceptor;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.loader.ConversationLoaders;
import app.selmera.database.loader.CursorLoader;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.message.R;
import app.selmera.message.mvp.ui.activity.ConversationManageActivity;
import app.selmera.message.service.CancelTopConversationService;
import app.selmera.message.service.DeleteConversationService;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.tencent.mmkv.MMKV;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MESSAGE tab's data: a chat that Bob starts at the stand-in server comes down to Alice's
 * device through SyncConversationWorker and stands in the conversation list's cursor; deleting it
 * through its route, or pinning it in its chat settings, changes it on the device and at the server.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: MessageServices keeps the client of the first server it was built with, so the
// tests share one server. The route scan finds the Message route tables.
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"app.selmera.message.network", "com.alibaba.android.arouter.utils"})
public class SyncConversationWorkerTest {

    interface Chat {
        @GET("/v1/websocket/server")
        Observable<ResponseResult<String>> getWebSocketServer();

        @PUT("/v1/user/profile")
        Observable<ResponseResult<Object>> updateProfile(@Body JsonObject body);

        @GET("/v1/message/conversation/sync/0")
        Observable<ResponseResult<JsonObject>> conversations();
    }

    @ClassRule
    public static final StandInApi standIn = new StandInApi();

    @Test
    public void aChatStartedAtTheServerReachesTheConversationList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String bobId = syncBobsChatTo("15550011", "15550012");

        CursorLoader loader = (CursorLoader) ConversationLoaders.INSTANCE.createConversationLoader(context);
        try (Cursor cursor = loader.loadCursor()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Bob", cursor.getString(cursor.getColumnIndexOrThrow(ConversationLoaders.INSTANCE.getConversationNameColumn())));
        }
        assertEquals(bobId, DatabaseManager.getGroupRepository().getConversation(bobId, 1).getMessageId());
    }

    @Test
    public void aDeletedConversationLeavesTheDeviceAndTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String bobId = syncBobsChatTo("15550013", "15550014");

        RouterNavigation.deleteConversation(0L, bobId, 1);
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(DeleteConversationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DeleteConversationService.class, started).create().startCommand(0, 1);

        Chat api = HttpClientManager.INSTANCE.createService(Chat.class);
        boolean gone = false;
        for (int i = 0; i < 500 && !gone; i++) {
            Thread.sleep(10);
            JsonObject item = api.conversations().blockingFirst().data.getAsJsonArray("items").get(0).getAsJsonObject();
            gone = item.get("deleted").getAsBoolean()
                    && DatabaseManager.getGroupRepository().getConversation(bobId, 1) == null;
        }
        assertTrue("the conversation is still on the device or at the server", gone);
    }

    @Test
    public void pinningInTheChatSettingsPinsTheConversationAtTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String bobId = syncBobsChatTo("15550015", "15550016");

        ConversationManageActivity screen = Robolectric.buildActivity(ConversationManageActivity.class,
                new Intent(context, ConversationManageActivity.class).putExtra("userId", bobId)).setup().get();
        SwitchButton top = ((SettingItemView) screen.findViewById(R.id.manage_top_sb)).getSwitchButton();
        assertFalse(top.isChecked());
        top.setChecked(true);
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(CancelTopConversationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CancelTopConversationService.class, started).create().startCommand(0, 1);

        Chat api = HttpClientManager.INSTANCE.createService(Chat.class);
        boolean pinned = false;
        for (int i = 0; i < 500 && !pinned; i++) {
            Thread.sleep(10);
            JsonObject item = api.conversations().blockingFirst().data.getAsJsonArray("items").get(0).getAsJsonObject();
            pinned = item.get("is_top").getAsBoolean()
                    && DatabaseManager.getGroupRepository().getConversation(bobId, 1).isTop();
        }
        assertTrue("the conversation is not pinned on the device and at the server", pinned);
    }

    /**
     * Bob (signed in with bobMobile) says hi to Alice (aliceMobile) at the server; Alice's device
     * then syncs its conversations with the app's own client. Returns Bob's id.
     */
    private String syncBobsChatTo(String aliceMobile, String bobMobile) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        StandInSignIn signIn = new StandInSignIn(standIn.server());
        JsonObject alice = signIn.account(aliceMobile);
        String aliceId = alice.get("user_id").getAsString();
        String bobId = signIn.signIn(bobMobile).get("user_id").getAsString();

        // Bob says hello over his chat socket; the server keeps the conversation for Alice.
        Chat api = HttpClientManager.INSTANCE.createService(Chat.class);
        JsonObject profile = new JsonObject();
        profile.addProperty("nick_name", "Bob");
        api.updateProfile(profile).blockingFirst();
        BlockingQueue<WebSocketProtos.WebSocketMessage> got = new LinkedBlockingQueue<>();
        WebSocket socket = HttpClientManager.INSTANCE.okHttpClient.newWebSocket(
                new Request.Builder().url(api.getWebSocketServer().blockingFirst().data)
                        .header("X-DEVICE", "2.9.0,en-US,11,d1,2,*").build(),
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
        ChatMessages.ChatMessage chat = ChatMessages.ChatMessage.newBuilder().setSeq(1)
                .setType(ChatMessages.ChatMessage.Type.TEXT).setToUserId(aliceId)
                .setContent(ByteString.copyFromUtf8("hi")).build();
        byte[] frame = WebSocketProtos.WebSocketMessage.newBuilder().setId(8).setVersion(1f)
                .setType(WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE).setData(chat.toByteString()).build().toByteArray();
        socket.send(okio.ByteString.of(frame, 0, frame.length));
        WebSocketProtos.WebSocketMessage ack;
        do {
            ack = got.poll(5, TimeUnit.SECONDS);
        } while (ack != null && ack.getType() != WebSocketProtos.WebSocketMessage.Type.ACK);
        assertNotNull("the server did not take the message", ack);
        socket.close(1000, null);

        // Alice's device syncs its conversations.
        // The app's own client: the token comes from the stored account (RequestHeadInterceptor).
        DatabaseManager.getInstance().init(context, "sync_conversation_" + aliceId);
        DatabaseManager.getAccountManager().saveAccount(new Account(aliceMobile, alice.get("token").getAsString(), 0, aliceId, "device", 0, "0", "{}"));
        // RequestHeadInterceptor sends the token of the stored account whose user id is the current one.
        AppPreferences.getInstance().setNowUserId(aliceId);
        HttpClientManager.INSTANCE.init(standIn.server().baseUrl(), false, new RequestHeadInterceptor(), new LoggingInterceptor());
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        ListenableWorker.Result result = new SyncConversationWorker(context, params).startWork().get(10, TimeUnit.SECONDS);
        assertEquals(ListenableWorker.Result.success(), result);
        return bobId;
    }
}
