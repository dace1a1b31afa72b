package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import app.selmera.base.constant.TabKeys;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.fragment.ReviewDialogFragment;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The in-app review prompt: shown on the main screen once a second call has ended well, once; a good rating goes on to Play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ReviewPromptJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theSecondGoodCallAsksForAReviewOnce() throws Exception {
        new MineDevice(api.server(), "15550418");
        // The prompt's buttons take a tap half a second after the last one, counted from the boot;
        // the clock moves before the main screen's animations start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        RouterNavigation.openMainTab(TabKeys.TAB_MINE);
        MainActivity main = next(MainActivity.class);
        EventBusHelper.postEvent(0x0EB, 2);
        ShadowLooper.idleMainLooper();
        ReviewDialogFragment review = (ReviewDialogFragment) main.getSupportFragmentManager().findFragmentByTag("review");
        assertNotNull(review);
        assertEquals("Rate five stars", ((TextView) review.requireView().findViewById(R.id.tvGood)).getText().toString());
        assertEquals("Send feedback", ((TextView) review.requireView().findViewById(R.id.tvAdvice)).getText().toString());
        assertEquals("Not now", ((TextView) review.requireView().findViewById(R.id.tvCancel)).getText().toString());
        review.requireView().findViewById(R.id.tvGood).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ReviewDialogFragment.Companion.hasClickedReviewGood());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("review"));
        EventBusHelper.postEvent(0x0EB, 3);
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("review"));
    }
}
