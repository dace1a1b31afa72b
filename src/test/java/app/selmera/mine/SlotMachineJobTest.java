package app.selmera.mine;

import static app.selmera.testing.StandInSignIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.selmera.base.bean.RequestResult;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.bean.response.LotteryResultResponse;
import app.selmera.mine.viewmodel.DiscoverViewModel;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The DISCOVER tab's slot machine: a draw costs diamonds and unlocks a photo of another user's
 * private album (the jackpot's win on screen: SlotMachinePoolJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SlotMachineJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aDrawUnlocksAnotherUsersPhotoForItsPrice() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550416");
        JsonObject host = device.hostWithAPhoto("15550426");
        api.server().creditDiamonds(device.userId, 50);
        DiscoverViewModel discover = new DiscoverViewModel();
        discover.pollLotteryResult();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        RequestResult<LotteryResultResponse> draw = await(discover.getLotteryResultLiveData(), null);
        assertEquals(0, draw.getCode());
        assertEquals(host.get("user_id").getAsLong(), draw.getData().getList().get(0).getUserId());
        assertEquals(30, device.server().statis().blockingFirst().data.get("diamonds").getAsInt());
    }
}
