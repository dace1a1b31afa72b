package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.selmera.base.view.SecurityCodeView;
import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.InviteProfileActivity;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new phone signs in by code and registers: the profile screen for a new user, where a tap on
 * either side picks it, a man saved on the server, then the main screen's MATCH tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = {"com.alibaba.android.arouter.utils", "app.selmera.contact.network"})
public class RegisterJobTest {

    // Retrofit hands enqueue callbacks to the main thread, as the avatar upload's callers expect,
    // only where java.vm.name says Android (this class's JVM is its own).
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @ClassRule
    public static final StandInApi api = new StandInApi();

    /** Signs this new phone in by code; the profile screen for a new user opens. */
    static Intent signInByCode(StandInServer server, String number) throws InterruptedException {
        StartupProviders.run();
        SignInActivity screen = SignInScreens.openPhoneSignIn();
        ((EditText) screen.findViewById(R.id.login_mobile_edit)).setText(number);
        screen.findViewById(R.id.login_get_code).performClick();
        String code = await(() -> server.sentCode("+1" + number.replace(" ", "")));
        ((EditText) ((SecurityCodeView) screen.findViewById(R.id.login_code_input)).getChildAt(1)).setText(code);
        return await(() -> nextStarted());
    }

    @Test
    public void aNewPhoneRegistersAndReachesTheMatchTab() throws Exception {
        StandInServer server = api.server();
        Intent profile = signInByCode(server, "650 253 0003");
        assertEquals(InviteProfileActivity.class.getName(), profile.getComponent().getClassName());
        InviteProfileActivity register = Robolectric.buildActivity(InviteProfileActivity.class, profile).setup().get();
        // A tap on a side's word picks that side: the woman's, then the man's.
        TextView woman = register.findViewById(R.id.login_profile_sex_woman_tv);
        TextView man = register.findViewById(R.id.login_profile_sex_man_tv);
        assertFalse(woman.getText().toString().isEmpty() || man.getText().toString().isEmpty());
        SignInScreens.tap(woman);
        assertTrue(register.findViewById(R.id.girlAvatarContainer).isSelected());
        SignInScreens.tap(man);
        register.findViewById(R.id.login_profile_confirm).performClick();

        Intent main = await(() -> nextStarted());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("MATCH", main.getStringExtra("toTab"));
        JsonObject saved = call(server, "GET", "v1/user/profile",
                DatabaseManager.getAccountManager().getAccount().getToken(), null).getAsJsonObject("data");
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 18) + "-01-01", saved.get("birthday").getAsString());
    }
}
