package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signing in with phone and password on the phone sign-in screen: without a password the button
 * cannot be tapped; with it the account is signed in on the server and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PasswordSignInJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void anAccountWithAPasswordSignsInToTheMainScreen() throws Exception {
        StartupProviders.run();
        StandInServer server = api.server();
        String token = new StandInSignIn(server).account("+16502530001").get("token").getAsString();
        call(server, "PUT", "v1/user/password", token, "{\"password\":\"Secret123\"}");
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Leo\",\"gender\":1,\"avatar\":\"leo.png\"}");

        SignInActivity screen = SignInScreens.openPhoneSignIn();
        screen.findViewById(R.id.login_login_password).performClick();
        ShadowLooper.idleMainLooper();
        View phone = screen.findViewById(R.id.login_mobile_edit2);
        ((EditText) phone.findViewById(R.id.login_mobile_edit)).setText("650 253 0001");
        // no password: the button cannot be tapped, so nothing is sent
        View login = screen.findViewById(R.id.login_password_login);
        assertFalse(login.isClickable());
        ((EditText) screen.findViewById(R.id.login_password_edit)).setText("Secret123");
        assertTrue(login.isClickable());
        login.performClick();

        Intent next = await(() -> nextStarted());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Account account = DatabaseManager.getAccountManager().getAccount();
        assertEquals("+16502530001", account.getMobile());
        // the server signed the account in anew: the stored token is live, the earlier one ended
        assertEquals(0, call(server, "GET", "v1/user/profile", account.getToken(), null).get("code").getAsInt());
        assertEquals(99998, call(server, "GET", "v1/user/profile", token, null).get("code").getAsInt());
    }
}
