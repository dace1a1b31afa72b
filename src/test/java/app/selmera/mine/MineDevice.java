package app.selmera.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.PaidChatSetting;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.stubserver.StandInServer;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import java.util.function.BooleanSupplier;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device of the mine jobs: a user signed in on the stand-in server and kept as the app keeps
 * it (account with token, phone and settings, the user named Mia), the requests a test reads the
 * server's state with, and the steps the job tests share.
 */
public final class MineDevice {

    /** Paths of mine/network/PrivateAlbumApi, UserApi and PaidChatApi, and of mall/network/MallApi. */
    interface Server {
        @POST("/v1/privateAlbum/add")
        Observable<ResponseResult<Object>> addToAlbum(@Body JsonObject body);

        @POST("/v1/privateAlbum/addOrUpdate/price")
        Observable<ResponseResult<Object>> price(@Body JsonObject body);

        @POST("/v1/privateAlbum/write/page")
        Observable<ResponseResult<JsonObject>> myAlbum(@Body JsonObject body);

        @GET("/v1/user/profile")
        Observable<ResponseResult<JsonObject>> profile();

        @GET("/v1/profile/statis")
        Observable<ResponseResult<JsonObject>> statis();

        @GET("/v1/user/qrcode/data")
        Observable<ResponseResult<String>> qrCode();

        @GET("/v1/chatWith/setUp/info")
        Observable<ResponseResult<JsonObject>> paidChat();
    }

    final StandInServer standIn;
    final StandInSignIn signIn;
    final JsonObject me;
    final String userId;
    final String mobile;

    public MineDevice(StandInServer standIn, String mobile) {
        StartupProviders.run();
        this.standIn = standIn;
        this.mobile = mobile;
        signIn = new StandInSignIn(standIn);
        me = signIn.signIn(mobile);
        userId = me.get("user_id").getAsString();

        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), userId + "_mine.db");
        AppPreferences.getInstance().setNowUserId(userId);
        AccountExt ext = new AccountExt();
        ext.notification = new AccountExt.Notification(true, false, false, false);
        Account account = new Account();
        account.setUserId(userId);
        account.setToken(me.get("token").getAsString());
        account.setMobile(mobile);
        account.setExt(GsonUtils.toJson(ext));
        DatabaseManager.getAccountManager().saveAccount(account);
        User user = new User();
        user.setUserId(userId);
        user.setNickName("Mia");
        user.setPaidChatSetting(GsonUtils.fromJson("{}", PaidChatSetting.class));
        DatabaseManager.getSyncRepository().saveUser(user);
    }

    Server server() {
        return HttpClientManager.INSTANCE.createService(Server.class);
    }

    /** Another user, signed in on the server, with one photo in a private album at 30 diamonds. */
    JsonObject hostWithAPhoto(String hostMobile) {
        JsonObject host = signIn.signIn(hostMobile);
        JsonObject price = new JsonObject();
        price.addProperty("imgPriceId", "p30");
        server().price(price).blockingFirst();
        JsonObject file = new JsonObject();
        file.addProperty("url", standIn.baseUrl() + "files/none.jpg");
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject add = new JsonObject();
        add.add("fileList", files);
        assertEquals(0, server().addToAlbum(add).blockingFirst().code);
        signIn.use(me);
        return host;
    }

    /** The activity the app started last, started as Android starts it. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (type == MainActivity.class) {
            ChatDevice.bindPushService();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of this type in the tree under root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until done, for five seconds at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not reached; the app's last toast: " + SignInScreens.toastText());
    }
}
