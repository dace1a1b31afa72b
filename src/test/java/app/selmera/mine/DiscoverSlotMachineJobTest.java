package app.selmera.mine;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.selmera.base.constant.TabKeys;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The slot machine on the DISCOVER tab: a tap spins the reels until the server's draw stops them
 * one after the other; the result row shows, and once the last reel has stopped the next tap is
 * taken. The spin is endless, as on a device (ShadowEndlessValueAnimator: Robolectric would end it
 * after two passes, before the draw arrives, and the stop steps would have no running reel to slow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRouteScan.class, ShadowEndlessValueAnimator.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
public class DiscoverSlotMachineJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theDrawStopsTheReelsAndTheNextTapIsTaken() throws Exception {
        // The main screen's carousels animate while they show: frames run only as the clock goes on.
        ShadowChoreographer.setPaused(true);
        MineDevice device = new MineDevice(api.server(), "15550417");
        device.hostWithAPhoto("15550427");
        api.server().creditDiamonds(device.userId, 45);
        RouterNavigation.openMainTab(TabKeys.TAB_DISCOVER);
        MainActivity main = MineDevice.next(MainActivity.class);
        View go = until(() -> main.findViewById(R.id.go_btn));
        View row = main.findViewById(R.id.result_wrap_ll);

        for (int diamonds : new int[]{25, 5}) {
            go.performClick();
            assertEquals(View.GONE, row.getVisibility());
            until(() -> row.getVisibility() == View.VISIBLE ? row : null);
            assertEquals(diamonds, device.server().statis().blockingFirst().data.get("diamonds").getAsInt());
            // the other two reels stop 200 and 400 ms after the first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
