package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static app.selmera.testing.SignInScreens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.selmera.base.view.SecurityCodeView;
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

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signing in with the code the server texts, on the phone sign-in screen reached from the page a
 * new user lands on: a wrong code is refused, the right one signs the account in on the server,
 * stores it in the app and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SignInJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPhoneSignsInWithTheTextedCodeToTheMainScreen() throws Exception {
        StartupProviders.run();
        StandInServer server = api.server();
        String mobile = "+16502530000";
        String token = new StandInSignIn(server).account(mobile).get("token").getAsString();
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Mia\",\"gender\":1,\"avatar\":\"mia.png\"}");
        server.passTime(61_000);

        SignInActivity screen = SignInScreens.openPhoneSignIn();
        ((EditText) screen.findViewById(R.id.login_mobile_edit)).setText("650 253 0000");
        screen.findViewById(R.id.login_get_code).performClick();
        String code = await(() -> server.sentCode(mobile));
        assertEquals(screen.getString(R.string.login_send_code_success), await(() -> toastText()));
        assertEquals("+1 650 253 0000", ((TextView) screen.findViewById(R.id.login_mobile_show_text)).getText().toString());

        EditText codeField = (EditText) ((SecurityCodeView) screen.findViewById(R.id.login_code_input)).getChildAt(1);
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        assertEquals(screen.getString(R.string.base_err_vcode_invalid), await(() -> toastText()));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());

        codeField.setText(code);
        Intent next = await(() -> nextStarted());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Account account = DatabaseManager.getAccountManager().getAccount();
        assertEquals(mobile, account.getMobile());
        // the server signed the account in anew with the code, which is used up
        assertEquals(0, call(server, "GET", "v1/user/profile", account.getToken(), null).get("code").getAsInt());
        assertEquals(99998, call(server, "GET", "v1/user/profile", token, null).get("code").getAsInt());
        assertNull(server.sentCode(mobile));
    }
}
