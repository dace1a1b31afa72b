package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.mvp.ui.activity.AccountActivity;
import app.selmera.mine.mvp.ui.activity.SettingPasswordActivity;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Account security: a password set with a code sent to my phone; the phone and that password then sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SetPasswordJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPasswordIsSetWithACodeToMyPhone() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550413");
        // A code may be asked for once a minute: the sign-in's went out just now.
        api.server().passTime(61_000);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.mine_password).performClick();
        SettingPasswordActivity password = next(SettingPasswordActivity.class);
        password.findViewById(R.id.mine_count_down_text).performClick();
        ((CodeEditText) password.findViewById(R.id.mine_code_edit_text))
                .setCode(SignInScreens.await(() -> api.server().sentCode(device.mobile)));
        ((EditText) password.findViewById(R.id.mine_password_edit)).setText("secret99");
        password.findViewById(R.id.mine_next_button).performClick();

        until(password::isFinishing);
        JsonObject login = new JsonObject();
        login.addProperty("mobile", device.mobile);
        login.addProperty("password", "secret99");
        assertEquals(0, SignInScreens.call(api.server(), "POST", "v1/login", "", login.toString()).get("code").getAsInt());
    }
}
