package app.selmera.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.selmera.base.constant.TabKeys;
import app.selmera.base.util.FlagHolder;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.login.manager.RegisterAwardManager;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A new user's gift bag: the main screen after the first sign-in shows the bag the server offers;
 * closing it claims the bag, whose gifts land in the backpack, and the first-charge offer may follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class RegisterAwardJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theNewUsersGiftBagIsShownAndClaimedIntoTheBackpack() throws Exception {
        StartupProviders.run();
        JsonObject me = new StandInSignIn(api.server()).signIn("15550141");
        String myId = DeviceAccount.store(me);
        User myself = new User();
        myself.setUserId(myId);
        DatabaseManager.getSyncRepository().saveUser(myself);
        // As the sign-in leaves it for a new account.
        FlagHolder.INSTANCE.setFlag(me.get("is_new").getAsBoolean());

        RouterNavigation.openMainTab(TabKeys.TAB_MESSAGE);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatDevice.bindPushService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        DialogFragment award = SignInScreens.await(() -> (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("RegisterAwardDialogFragment"));
        LinearLayout content = SignInScreens.await(() -> award.getView() == null ? null
                : (LinearLayout) award.getView().findViewById(R.id.contentLl));
        assertEquals(2, content.getChildCount());
        assertEquals("Rose x3", ((TextView) content.getChildAt(0)).getText().toString());

        award.requireView().findViewById(R.id.closeIv).performClick();
        SignInScreens.await(() -> award.isAdded() ? null : true);
        assertTrue(RegisterAwardManager.INSTANCE.getShown());
        JsonArray backpack = SignInScreens.call(api.server(), "POST", "v1/user/product/backpack",
                me.get("token").getAsString(), "{}").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, backpack.size());
        assertEquals(3, backpack.get(0).getAsJsonObject().get("quantity").getAsInt());
    }
}
