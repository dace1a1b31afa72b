package app.selmera.messager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.constant.TabKeys;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: the Application that the manifest names, then the main screen on the tab a route
 * asks for, with the API pointed at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AppStartTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Before
    public void runStartupProviders() {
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
}
