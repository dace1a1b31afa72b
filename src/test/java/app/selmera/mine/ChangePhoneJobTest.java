package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.MobileEditText2;
import app.selmera.mine.mvp.ui.activity.AccountActivity;
import app.selmera.mine.mvp.ui.activity.ChangePhoneActivity;
import app.selmera.mine.mvp.ui.activity.ShowPhoneActivity;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Account security: my phone is changed with a code to the old phone, then one to the new; the new phone then signs in to my account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ChangePhoneJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void myPhoneIsChangedWithCodesToTheOldAndTheNewPhone() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550412");
        // A code may be asked for once a minute: the sign-in's went out just now.
        api.server().passTime(61_000);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.mine_account).performClick();
        next(ShowPhoneActivity.class).findViewById(R.id.mine_change_phone_button).performClick();
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        CodeEditText code = change.findViewById(R.id.mine_code_edit_text);

        change.findViewById(R.id.mine_count_down_text).performClick();
        code.setCode(SignInScreens.await(() -> api.server().sentCode(device.mobile)));
        change.findViewById(R.id.mine_next_button).performClick();
        until(() -> change.findViewById(R.id.mine_phone_edit_text).getVisibility() == View.VISIBLE);

        ((MobileEditText2) change.findViewById(R.id.mine_phone_edit_text)).setMobileCode("+86");
        ((EditText) change.findViewById(R.id.mine_mobile_edit)).setText("13800138000");
        change.findViewById(R.id.mine_count_down_text).performClick();
        code.setCode(SignInScreens.await(() -> api.server().sentCode("+8613800138000")));
        change.findViewById(R.id.mine_next_button).performClick();

        until(change::isFinishing);
        api.server().passTime(61_000);
        assertEquals(device.userId, device.signIn.account("+8613800138000").get("user_id").getAsString());
    }
}
