package app.selmera.login;

import static app.selmera.testing.SignInScreens.await;
import static app.selmera.testing.SignInScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.selmera.login.mvp.ui.activity.UpgradeActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A forced upgrade: the operators publish a new version, the chat socket brings its notice, and
 * the upgrade screen shows it with only the button that opens the download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class UpgradeJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aPublishedForcedVersionOpensTheUpgradeScreen() throws Exception {
        StartupProviders.run();
        StandInServer server = api.server();
        JsonObject me = new StandInSignIn(server).signIn("15550091");
        ChatDevice.connect(me, "15550091", 1);
        Robolectric.buildActivity(SettingActivity.class).setup();

        String apk = server.baseUrl() + "files/selmera-9.1.0.apk";
        server.publishAppVersion("9.1.0", true, apk, "Clearer calls");
        Intent open = await(() -> {
            Intent next = nextStarted();
            return next != null && UpgradeActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });

        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, open).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.base_update_title)).getText().toString().endsWith("9.1.0"));
        assertEquals("Clearer calls", ((TextView) screen.findViewById(R.id.base_update_content)).getText().toString());
        assertFalse(screen.findViewById(R.id.base_update_button_layout).isShown());
        screen.findViewById(R.id.base_update_force).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(apk, download.getDataString());
    }
}
