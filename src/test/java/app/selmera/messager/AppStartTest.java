package app.selmera.messager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.constant.TabKeys;
import app.selmera.contact.fragment.DatingFrag;
import app.selmera.contact.fragment.LuckFragment;
import app.selmera.message.fragment.MessageFragment;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.fragment.DiscoverMainFragment;
import app.selmera.mine.fragment.MineFragment;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: the Application that the manifest names, then the main screen on the tab a route
 * asks for, with the API pointed at the stand-in server; each tab opens when it is tapped. Frames
 * run only as the clock advances (the MATCH tab's carousel animates on every frame).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AppStartTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Before
    public void runStartupProviders() {
        ShadowChoreographer.setPaused(true);
        StartupProviders.run();
    }

    @Test
    public void mainScreenOpensOnTheRoutedTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SyraliaApplication);
        assertEquals(MainActivity.class, RouterNavigation.getMainActivityClass());

        RouterNavigation.openMainTab(TabKeys.TAB_MESSAGE);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        ViewPager2 pager = main.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void eachTabOpensWhenTapped() {
        RouterNavigation.openMain();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        runFrames();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager2 pager = main.findViewById(R.id.pager);
        Class<?>[] shown = {LuckFragment.class, DatingFrag.class, DiscoverMainFragment.class, MessageFragment.class,
                MineFragment.class};
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            tabs.getTabAt(i).view.performClick();
            runFrames();
            assertEquals(i, pager.getCurrentItem());
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("f" + i);
            assertTrue(shown[i].getSimpleName(), shown[i].isInstance(tab) && tab.isResumed() && tab.getView().isShown());
        }
    }

    /** A second of frames: the paused Choreographer gives one frame each time the clock advances. */
    private static void runFrames() {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
