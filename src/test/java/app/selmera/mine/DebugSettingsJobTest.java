package app.selmera.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import app.selmera.base.mvp.ui.activity.DebugActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.AboutActivity;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * About opens the debug settings after quick taps on its version and the password, and the manifest
 * declares the settings' screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class DebugSettingsJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aboutOpensTheDebugSettingsAfterItsTapsAndPassword() throws Exception {
        new MineDevice(api.server(), "15550416");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        try {
            opensTheDebugSettings(about);
        } finally {
            about.pause().stop().destroy();
        }
    }

    private void opensTheDebugSettings(ActivityController<AboutActivity> about) throws Exception {
        for (int i = 0; i < 12; i++) {
            about.get().findViewById(R.id.mine_about_version_text).performClick();
            ShadowLooper.idleMainLooper();
        }
        AlertDialog check = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.username)).setText("admin");
        ((EditText) check.findViewById(R.id.password)).setText("DEBUG_PASSWORD_PLACEHOLDER");
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        // the manifest declares it, so it opens
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(debug.get().getSupportFragmentManager().findFragmentById(R.id.settings));
        debug.pause().stop().destroy();
    }
}
