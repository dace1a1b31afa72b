package app.selmera.message.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.network.RequestHeadInterceptor;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.message.work.SyncConversationWorker;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.testing.PeerSocket;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import interceptor.LoggingInterceptor;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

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
 * A conversation that the device could not save (its storage refuses the write) is fetched again
 * by the next sync, through SyncConversationWorker and through SyncConversationService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class,
        instrumentedPackages = {"app.selmera.message.network", "com.alibaba.android.arouter.utils"})
public class SyncConversationSaveErrorTest {

    interface Chat {
        @PUT("/v1/user/profile")
        Observable<ResponseResult<Object>> updateProfile(@Body JsonObject body);

        @GET("/v1/message/conversation/sync/0")
        Observable<ResponseResult<JsonObject>> conversations();
    }

    @ClassRule
    public static final StandInApi standIn = new StandInApi();

    @Test
    public void theWorkerFetchesAgainAConversationItCouldNotSave() throws Exception {
        String bobId = bobsChatToAFullDevice("15550041", "15550042");
        assertEquals(ListenableWorker.Result.failure(), syncWithWorker());
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL("DROP TRIGGER no_room");
        assertEquals(ListenableWorker.Result.success(), syncWithWorker());
        assertNotNull(DatabaseManager.getGroupRepository().getConversation(bobId, 1));
    }

    @Test
    public void theServiceFetchesAgainAConversationItCouldNotSave() throws Exception {
        String bobId = bobsChatToAFullDevice("15550043", "15550044");
        // The service's work runs on the calling thread, so it has ended when onHandleIntent returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SyncConversationService service = Robolectric.buildService(SyncConversationService.class).create().get();
            service.onHandleIntent(null);
            DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL("DROP TRIGGER no_room");
            service.onHandleIntent(null);
        } finally {
            RxJavaPlugins.reset();
        }
        assertNotNull(DatabaseManager.getGroupRepository().getConversation(bobId, 1));
    }

    /**
     * Bob says hi to Alice at the server; Alice's account is then stored on this device, whose
     * storage refuses new conversations. Returns Bob's id.
     */
    private String bobsChatToAFullDevice(String aliceMobile, String bobMobile) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        StandInSignIn signIn = new StandInSignIn(standIn.server());
        JsonObject alice = signIn.account(aliceMobile);
        String aliceId = alice.get("user_id").getAsString();
        JsonObject bob = signIn.signIn(bobMobile);
        Chat api = HttpClientManager.INSTANCE.createService(Chat.class);
        JsonObject profile = new JsonObject();
        profile.addProperty("nick_name", "Bob");
        api.updateProfile(profile).blockingFirst();
        PeerSocket bobsSocket = new PeerSocket(signIn, bob, alice);
        bobsSocket.text(aliceId, "hi");
        boolean kept = false;
        for (int i = 0; i < 500 && !kept; i++) {
            Thread.sleep(10);
            kept = api.conversations().blockingFirst().data.getAsJsonArray("items").size() > 0;
        }
        bobsSocket.close();
        assertTrue("the server did not take the message", kept);

        DatabaseManager.getInstance().init(context, "sync_save_error_" + aliceId);
        DatabaseManager.getAccountManager().saveAccount(new Account(aliceMobile, alice.get("token").getAsString(), 0, aliceId, "device", 0, "0", "{}"));
        AppPreferences.getInstance().setNowUserId(aliceId);
        HttpClientManager.INSTANCE.init(standIn.server().baseUrl(), false, new RequestHeadInterceptor(), new LoggingInterceptor());
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(
                "CREATE TRIGGER no_room BEFORE INSERT ON CONVERSATION BEGIN SELECT RAISE(ABORT, 'database or disk is full'); END");
        return bob.get("user_id").getAsString();
    }

    private ListenableWorker.Result syncWithWorker() throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new SyncConversationWorker(RuntimeEnvironment.getApplication(), params).startWork().get(10, TimeUnit.SECONDS);
    }
}
