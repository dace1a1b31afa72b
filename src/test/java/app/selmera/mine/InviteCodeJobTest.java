package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.InviteCodeActivity;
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
 * An invite code: an unknown one is refused; the code of another user makes that user my inviter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class InviteCodeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void anInviteCodeNamesTheUserWhoInvitedMe() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550404");
        JsonObject inviter = device.signIn.account("15550424");
        SignInScreens.call(api.server(), "PUT", "v1/user/profile", inviter.get("token").getAsString(), "{\"nick_name\":\"Ava\"}");
        InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.code_et)).setText("NOBODY");
        screen.findViewById(R.id.toolbar_r_txt).performClick();
        until(() -> screen.getString(R.string.invite_code_error).equals(SignInScreens.toastText()));
        assertTrue(!screen.isFinishing());

        ((EditText) screen.findViewById(R.id.code_et)).setText(inviter.get("username").getAsString());
        screen.findViewById(R.id.toolbar_r_txt).performClick();
        until(screen::isFinishing);
        assertEquals("Ava", device.server().profile().blockingFirst().data.get("inviteUserNickName").getAsString());
    }
}
