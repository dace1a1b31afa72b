package app.selmera.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.selmera.login.mvp.ui.activity.ProfileActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.web.ui.activity.BrowserActivity;

/**
 * The route tables that the app's start loads into ARouter: a path of the groups Main, Login and
 * Web starts its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class RouteTablesTest {

    @Test
    public void mainLoginAndWebPathsStartTheirScreens() {
        String[][] routes = {
                {"/Main/MainActivity", MainActivity.class.getName()},
                {"/Login/ProfileActivity", ProfileActivity.class.getName()},
                {"/Web/BrowserActivity", BrowserActivity.class.getName()},
        };
        for (String[] route : routes) {
            ARouter.getInstance().build(route[0]).navigation();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(route[0], route[1], started.getComponent().getClassName());
        }
    }
}
