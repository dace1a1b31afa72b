package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;

import android.content.Intent;
import android.os.BatteryManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.selmera.base.manager.StoragePaths;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.SettingActivity;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: my error log is collected, uploaded to the server's presigned URL and reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class LogUploadJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void myErrorLogIsUploadedAndReported() throws Exception {
        new MineDevice(api.server(), "15550419");
        File logs = StoragePaths.getUniversalLogDir();
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "E/call: dropped".getBytes());
        // The device's battery and storage are not low (the upload waits for them otherwise).
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.report_error_log).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        try {
            until(() -> settings.getString(R.string.upload_successful).equals(SignInScreens.toastText()));
        } catch (AssertionError e) {
            StringBuilder steps = new StringBuilder();
            for (WorkInfo info : WorkManager.getInstance(settings).getWorkInfosByTag("REPORT_LOG").get()) {
                steps.append(' ').append(info.getState());
            }
            throw new AssertionError(e.getMessage() + "; steps:" + steps);
        }
    }
}
