package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import app.selmera.base.view.SettingItemView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.SecretActivity;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Privacy: refusing strangers' messages is saved on the server, and the switch then shows it on,
 * also when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PrivacyJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void refusingStrangersMessagesIsSavedOnTheServer() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550406");
        SecretActivity privacy = Robolectric.buildActivity(SecretActivity.class).setup().get();
        SettingItemView refuse = privacy.findViewById(R.id.refuseReceiveMessageSiv);
        // the row names itself, and shows its switch, which the user taps
        assertEquals("Refuse receive message", ((TextView) refuse.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(refuse.getSwitchButton().isShown());
        refuse.getSwitchButton().performClick();

        until(() -> refuse.getSwitchButton().isChecked());
        assertEquals(2, device.server().profile().blockingFirst().data.get("friend_mode").getAsInt());
        ShadowLooper.idleMainLooper();
        assertTrue(refuse.getSwitchButton().isChecked());
        assertEquals(2, device.server().profile().blockingFirst().data.get("friend_mode").getAsInt());
        // reopened, the page shows the switch as saved
        SecretActivity reopened = Robolectric.buildActivity(SecretActivity.class).setup().get();
        assertTrue(((SettingItemView) reopened.findViewById(R.id.refuseReceiveMessageSiv)).getSwitchButton().isChecked());
    }
}
