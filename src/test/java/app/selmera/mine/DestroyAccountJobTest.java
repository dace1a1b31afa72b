package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.DestroyAccountActivity;
import app.selmera.testing.StandInApi;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Destroying my account: the server's agreement is shown and accepted, and the account ends on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class DestroyAccountJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void destroyingMyAccountAfterTheAgreementEndsItOnTheServer() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550405");
        DestroyAccountActivity screen = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        // The button takes a tap half a second after the last one, counted from the boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.requestBtn).performClick();
        ShadowLooper.idleMainLooper();
        // the agreement shown is the server's page for it
        WebView agreement = ShadowDialog.getLatestDialog().findViewById(R.id.contentTv);
        until(() -> String.valueOf(shadowOf(agreement).getLastLoadedUrl()).endsWith("/web/cancellationAgreement"));
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptTv).performClick();

        until(() -> device.server().profile().blockingFirst().code != 0);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive) != null);
    }
}
