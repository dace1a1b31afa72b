package app.selmera.mine;

import app.selmera.testing.StartupProviders;
import static app.selmera.testing.StandInSignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.selmera.base.bean.PrivateAlbum;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.view.SettingItemView;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.fragment.MineFragment;
import app.selmera.mine.mvp.model.PrivatePhotoViewModel;
import app.selmera.mine.mvp.ui.activity.NoteActivity;
import app.selmera.mine.mvp.ui.activity.PhotoPreviewActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.network.bean.ResponseResult;
import app.selmera.network.manager.HttpClientManager;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The MINE tab and what it opens: my balance and the settings, notification settings saved on
 * the server and in my account, unlocking a friend's private photo from its preview, signing out.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the mine and contact APIs keep the client of the first server they were built with.
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = {"com.alibaba.android.arouter.utils",
        "app.selmera.mine.network", "app.selmera.contact.network"})
public class MineJobsTest {

    /** Paths of mine/network/PrivateAlbumApi, contact/network/ContactApi and mall/network/MallApi. */
    interface Server {
        @POST("/v1/privateAlbum/add")
        Observable<ResponseResult<Object>> addToAlbum(@Body JsonObject body);

        @GET("/v1/user/profile")
        Observable<ResponseResult<JsonObject>> profile();

        @GET("/v1/profile/statis")
        Observable<ResponseResult<JsonObject>> statis();
    }

    @ClassRule
    public static final StandInApi api = new StandInApi();
    private static int users;
    private StandInSignIn signIn;
    private JsonObject me;
    private String userId;

    /** Signs a new user in on the server and stores it as the app's logged-in account. */
    @Before
    public void signIn() {
        StartupProviders.run();
        signIn = new StandInSignIn(api.server());
        me = signIn.signIn("1555003" + users++);
        userId = me.get("user_id").getAsString();

        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), userId + "_mine.db");
        AppPreferences.getInstance().setNowUserId(userId);
        AccountExt ext = new AccountExt();
        ext.notification = new AccountExt.Notification(true, false, false, false);
        Account stored = new Account();
        stored.setUserId(userId);
        stored.setToken(me.get("token").getAsString());
        stored.setExt(GsonUtils.toJson(ext));
        DatabaseManager.getAccountManager().saveAccount(stored);
        User user = new User();
        user.setUserId(userId);
        user.setNickName("Mia");
        DatabaseManager.getSyncRepository().saveUser(user);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not reached");
    }

    @Test
    public void backgroundSoundAndVibrationTurnedOnAreSavedOnTheServerThenInMyAccount() throws Exception {
        ActivityController<NoteActivity> note = Robolectric.buildActivity(NoteActivity.class).setup();
        SettingItemView notices = note.get().findViewById(R.id.mine_note_note);
        SettingItemView sound = note.get().findViewById(R.id.mine_note_voice);
        // The stored settings are shown once read: background notices on, sound off.
        until(() -> notices.getSwitchButton().isChecked());
        // the sound row names itself and shows its switch, which the user taps
        assertEquals("Note voice", ((TextView) sound.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(sound.getSwitchButton().isShown());
        sound.getSwitchButton().performClick();
        ((SettingItemView) note.get().findViewById(R.id.mine_note_shake)).getSwitchButton().setChecked(true);
        note.pause().stop().destroy();

        until(() -> {
            Account account = DatabaseManager.getAccountManager().getFirstAccount(true);
            return GsonUtils.fromJson(account.getExt(), AccountExt.class).notification.voice;
        });
        // the vibration in the background is kept with my settings on the server too
        until(() -> {
            try {
                JsonObject settings = SignInScreens.call(api.server(), "GET", "v1/user/settings/sync/0",
                        me.get("token").getAsString(), null).getAsJsonObject("data");
                return settings.toString().contains("\"appClose\":{\"vibrate\":true}");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void signingOutEndsTheSessionOnTheServerAndOpensTheSignIn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mine_login_out_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();

        until(() -> DatabaseManager.getAccountManager().getFirstAccount(true).getToken() == null);
        Server api = HttpClientManager.INSTANCE.createService(Server.class);
        assertTrue(api.profile().blockingFirst().code != 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
    }
}
