package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static app.selmera.testing.SignInScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.login.mvp.ui.activity.SendMmsTipActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Upstream-SMS sign-in: a user who gets no code taps "can't get the code", taps send and texts the
 * code that the screen shows to the number it shows, taps verify, and is signed in to the main
 * screen once the server has the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class UpstreamSmsJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aTextedCodeSignsThePhoneIn() throws Exception {
        StartupProviders.run();
        StandInServer server = api.server();
        String mobile = "+16502530004";
        String token = new StandInSignIn(server).account(mobile).get("token").getAsString();
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Ivy\",\"gender\":1,\"avatar\":\"ivy.png\"}");
        server.passTime(61_000);

        SignInActivity screen = SignInScreens.openPhoneSignIn();
        ((EditText) screen.findViewById(R.id.login_mobile_edit)).setText("650 253 0004");
        screen.findViewById(R.id.login_get_code).performClick();
        await(() -> server.sentCode(mobile));
        TextView cannotGetCode = screen.findViewById(R.id.can_not_get_code);
        await(() -> cannotGetCode.getVisibility() == View.VISIBLE ? cannotGetCode : null).performClick();

        SendMmsTipActivity tip = Robolectric.buildActivity(SendMmsTipActivity.class, started(SendMmsTipActivity.class))
                .setup().get();
        TextView code = tip.findViewById(R.id.mmsContentTv);
        await(() -> code.getText().length() > 0 ? code : null);
        String number = ((TextView) tip.findViewById(R.id.mmsPhoneTv)).getText().toString();
        // "send" opens the SMS app and starts polling; the poll is still waiting when verify is tapped
        tip.findViewById(R.id.sendMmsTv).performClick();
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        ShadowLooper.idleMainLooper();
        // the user texts the code from this phone; the server has it
        assertTrue(server.receiveSms(mobile, number, code.getText().toString()));
        tip.findViewById(R.id.verifyMmsTv).performClick();

        started(MainActivity.class);
        Account account = DatabaseManager.getAccountManager().getAccount();
        assertEquals(mobile, account.getMobile());
        assertEquals(0, call(server, "GET", "v1/user/profile", account.getToken(), null).get("code").getAsInt());
        assertEquals(99998, call(server, "GET", "v1/user/profile", token, null).get("code").getAsInt());
    }
}
