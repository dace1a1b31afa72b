package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.ChangeNickActivity;
import app.selmera.mine.mvp.ui.activity.MineInfoActivity;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My nickname, edited from my profile: an empty one is refused, a new one is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class NicknameJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneSaved() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550410");
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        info.findViewById(R.id.nicknameSiv).performClick();
        ChangeNickActivity nick = next(ChangeNickActivity.class);
        ((EditText) nick.findViewById(R.id.mine_change_nick_edit_nick)).setText(" ");
        nick.findViewById(R.id.toolbar_r_txt).performClick();
        assertEquals(nick.getString(R.string.mine_change_nick_null_error_hint), SignInScreens.toastText());

        ((EditText) nick.findViewById(R.id.mine_change_nick_edit_nick)).setText("Nora");
        nick.findViewById(R.id.toolbar_r_txt).performClick();
        until(() -> "Nora".equals(device.server().profile().blockingFirst().data.get("nick_name").getAsString()));
    }
}
