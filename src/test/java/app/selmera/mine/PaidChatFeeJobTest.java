package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.selmera.base.view.SettingItemView;
import app.selmera.database.DatabaseManager;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.PaychatFeeActivity;
import app.selmera.mine.mvp.ui.activity.PaychatSettingActivity;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Paid-chat setup: a user whose real-person check passed opens the video fee screen from the
 * paid-chat settings; video chat switched on there is saved on the server with its price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PaidChatFeeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void videoChatIsSwitchedOnForAFeeAndSaved() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550408");
        // The operators passed my real-person video: my paid-chat settings open the video fee screen.
        api.server().reviewRealPerson(device.userId, true);
        PaychatSettingActivity settings = Robolectric.buildActivity(PaychatSettingActivity.class).setup().get();
        until(() -> DatabaseManager.getSyncRepository().findUser(device.userId).getIdentificationStatus() == 2);
        settings.findViewById(R.id.videoFeeSiv).performClick();
        PaychatFeeActivity fee = next(PaychatFeeActivity.class);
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
        // the price picked (the default step, 10) is my video price a minute
        assertEquals(10, device.server().paidChat().blockingFirst().data.get("videoMsgCost").getAsInt());
    }
}
