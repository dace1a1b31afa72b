package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.selmera.base.view.SecurityCodeView;
import app.selmera.database.DatabaseManager;
import app.selmera.login.mvp.ui.activity.SendCodeActivity;
import app.selmera.login.mvp.ui.activity.SettingPasswordActivity;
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
 * A forgotten password: from the password sign-in, a code texted to the phone lets the user set a
 * new password, which the server keeps and the app signs in with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ForgotPasswordJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    private static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent next = await(() -> nextStarted());
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static void type(View field, int editId, String text) {
        ((EditText) field.findViewById(editId)).setText(text);
    }

    @Test
    public void aForgottenPasswordIsSetAnewByATextedCode() throws Exception {
        StartupProviders.run();
        StandInServer server = api.server();
        String mobile = "+16502530002";
        String token = new StandInSignIn(server).account(mobile).get("token").getAsString();
        call(server, "PUT", "v1/user/password", token, "{\"password\":\"Forgotten1\"}");
        call(server, "PUT", "v1/user/profile", token, "{\"nick_name\":\"Ana\",\"gender\":1,\"avatar\":\"ana.png\"}");
        server.passTime(61_000);

        SignInActivity signIn = SignInScreens.openPhoneSignIn();
        signIn.findViewById(R.id.login_login_password).performClick();
        ShadowLooper.idleMainLooper();
        signIn.findViewById(R.id.login_password_find).performClick();

        SendCodeActivity sendCode = open(SendCodeActivity.class);
        type(sendCode.findViewById(R.id.login_send_code_mobile_edit_text), R.id.login_mobile_edit, "650 253 0002");
        sendCode.findViewById(R.id.login_send_code_get_code).performClick();
        String code = await(() -> server.sentCode(mobile));
        ((EditText) ((SecurityCodeView) sendCode.findViewById(R.id.login_code_input)).getChildAt(1)).setText(code);

        SettingPasswordActivity setting = open(SettingPasswordActivity.class);
        type(setting.findViewById(R.id.login_setting_password_new_one), R.id.login_password_edit, "Remembered2");
        type(setting.findViewById(R.id.login_setting_password_new_two), R.id.login_password_edit, "Remembered2");
        setting.findViewById(R.id.login_setting_password_finish_button).performClick();

        started(MainActivity.class);
        String stored = DatabaseManager.getAccountManager().getAccount().getToken();
        assertEquals(0, call(server, "GET", "v1/user/profile", stored, null).get("code").getAsInt());
        // the server signs in with the new password only
        assertEquals(43011, call(server, "POST", "v1/login", "", "{\"mobile\":\"" + mobile + "\",\"password\":\"Forgotten1\"}")
                .get("code").getAsInt());
        assertEquals(0, call(server, "POST", "v1/login", "", "{\"mobile\":\"" + mobile + "\",\"password\":\"Remembered2\"}")
                .get("code").getAsInt());
    }
}
