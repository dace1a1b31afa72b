package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import androidx.work.WorkManager;

import app.selmera.base.constant.TabKeys;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.view.LoadingDialog;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.manager.LogReportManager;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.remote.manager.PushServiceManager;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, reached from the MINE tab: my error log is collected, uploaded to the server's presigned URL and
 * reported with the device's details (the chat server's address among them, which the main screen fetched).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class LogUploadJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void myErrorLogIsUploadedAndReported() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550419");
        File logs = StoragePaths.getUniversalLogDir();
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "E/call: dropped".getBytes(StandardCharsets.UTF_8));
        // The device's battery and storage are not low (the upload waits for them otherwise).
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        ShadowChoreographer.setPaused(true); // the MATCH tab's carousel animates on every frame
        RouterNavigation.openMainTab(TabKeys.TAB_MINE);
        MainActivity main = next(MainActivity.class);
        frames(() -> PushServiceManager.getInstance().getServerAddress() != null && main.findViewById(R.id.settingSiv) != null);
        main.findViewById(R.id.settingSiv).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.report_error_log).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        // The server holds the report, and the screen has answered it with a toast of the app's own (looked at once).
        frames(() -> !api.server().errorLogs(device.userId).isEmpty() && shadowOf(RuntimeEnvironment.getApplication())
                .getShownToasts().stream().anyMatch(toast -> toast.getView() != null));
        assertEquals(settings.getString(R.string.upload_successful), SignInScreens.toastText());
        assertEquals(false, LoadingDialog.isDialogShowing());
        List<byte[]> reported = api.server().errorLogs(device.userId);
        assertEquals(1, reported.size());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(reported.get(0)))) {
            assertEquals("app.log", zip.getNextEntry().getName());
            assertEquals("E/call: dropped", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Frames of the paused Choreographer (the clock advances, so delayed tasks run too) until done, 20 s at most. */
    private static void frames(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        throw new AssertionError("not reached; the report chain: " + WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(LogReportManager.TAG).get());
    }
}
