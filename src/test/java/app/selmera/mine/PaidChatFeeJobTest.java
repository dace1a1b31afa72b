package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import app.selmera.base.view.SettingItemView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.PaychatFeeActivity;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Paid-chat setup: video chat switched on in its fee screen is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PaidChatFeeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void videoChatIsSwitchedOnForAFeeAndSaved() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550408");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaychatFeeActivity.class).putExtra("TYPE", 3);
        PaychatFeeActivity fee = Robolectric.buildActivity(PaychatFeeActivity.class, intent).setup().get();
        SettingItemView video = fee.findViewById(R.id.switchSiv);
        ShadowLooper.idleMainLooper();
        video.getSwitchButton().performClick();
        assertTrue(video.getSwitchButton().isChecked());
        fee.findViewById(R.id.saveTv).performClick();

        until(() -> {
            JsonObject saved = device.server().paidChat().blockingFirst().data;
            return saved.has("videoMsgEnable") && saved.get("videoMsgEnable").getAsBoolean();
        });
        assertTrue(video.getSwitchButton().isChecked());
    }
}
