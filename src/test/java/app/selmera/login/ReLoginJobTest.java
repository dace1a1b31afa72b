package app.selmera.login;

import static app.selmera.testing.SignInScreens.started;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.routedFrom;
import static app.selmera.testing.SignInScreens.signInWithPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.login.mvp.ui.activity.SingOutActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

/**
 * Re-login of the stored account: after signing out, the app's start opens the account's own
 * sign-in page (by password, as it last signed in), which signs it in again to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ReLoginJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aSignedOutAccountSignsInAgainOnItsOwnPage() throws Exception {
        StartupProviders.run();
        Application application = RuntimeEnvironment.getApplication();
        MainScreen.grantAsked();
        StandInServer server = api.server();
        String token = new StandInSignIn(server).account("+16502530002").get("token").getAsString();
        call(server, "PUT", "v1/user/password", token, "{\"password\":\"Secret123\"}");
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Ava\",\"gender\":1,\"avatar\":\"ava.png\"}");

        SignInActivity signIn = SignInScreens.openPhoneSignIn();
        signInWithPassword(signIn, "650 253 0002", "Secret123");
        started(MainActivity.class);
        String signedOut = DatabaseManager.getAccountManager().getAccount().getToken();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(app.selmera.mine.R.id.mine_login_out_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(app.selmera.mine.R.id.delete).performClick();
        Intent launcher = started(FirstActivity.class);

        Intent next = routedFrom(FirstActivity.class, launcher);
        assertEquals(SingOutActivity.class.getName(), next.getComponent().getClassName());

        SingOutActivity page = Robolectric.buildActivity(SingOutActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_sing_out_password_layout).getVisibility());
        // the stored account's number, its middle digits masked
        String shown = ((TextView) page.findViewById(R.id.login_sing_out_name_or_phone)).getText().toString();
        assertTrue(shown, shown.startsWith("+1 ") && !shown.replace(" ", "").contains("6502530002"));
        ((EditText) page.findViewById(R.id.login_sing_out_password_input).findViewById(R.id.login_password_edit)).setText("Secret123");
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.login_sing_out_password_login).performClick();

        started(MainActivity.class);
        String again = DatabaseManager.getAccountManager().getAccount().getToken();
        assertEquals(0, call(server, "GET", "v1/user/profile", again, null).get("code").getAsInt());
        assertEquals(99998, call(server, "GET", "v1/user/profile", signedOut, null).get("code").getAsInt());
    }
}
