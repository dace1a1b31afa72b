package app.selmera.mine;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mediaeditor.mvp.ui.activity.CameraSettingActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.PaychatSettingActivity;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;

import com.syralia.media.core.MediaPreferences;
import com.syralia.media.core.bean.CameraSetting;
import com.syralia.media.core.camera.CameraView;
import com.syralia.media.ui.view.dialog.FrameDialogFrag;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The camera setting of a paid-chat host (the beauty item of the paid-chat settings): a filter
 * picked there is saved for the user and is on the camera the next time the setting opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CameraSettingJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aFilterPickedInTheCameraSettingIsSavedAndOnTheNextOpening() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550431");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pastel.png"));
            out.write(new byte[64]);
            out.closeEntry();
        }
        long filterId = api.server().publishFilter("Soft", "pastel", zip.toByteArray());
        MainScreen.grantAsked();
        PaychatSettingActivity paychat = Robolectric.buildActivity(PaychatSettingActivity.class).setup().get();

        CameraSettingActivity setting = openSetting(paychat);
        setting.findViewById(R.id.media_ui_tv_filter).performClick();
        FrameDialogFrag dialog = until(() -> shownDialog(setting));
        RecyclerView filters = until(() -> {
            View list = dialog.requireView().findViewById(R.id.media_ui_frame_rv);
            return list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0 ? (RecyclerView) list : null;
        });
        filters.getChildAt(0).findViewById(R.id.media_ui_frame_download).performClick();
        String path = until(() -> ((CameraView) setting.findViewById(R.id.media_ui_camera)).getFilterPath());
        setting.findViewById(R.id.media_ui_tv_save).performClick();
        assertTrue(setting.isFinishing());

        CameraSetting saved = MediaPreferences.INSTANCE.getCameraSetting(device.userId);
        assertEquals(filterId, (long) saved.getFilterSourceId());
        assertEquals(path, saved.getFilterSourcePath());
        assertEquals(path, ((CameraView) openSetting(paychat).findViewById(R.id.media_ui_camera)).getFilterPath());
    }

    /** The camera setting as the beauty item opens it. */
    private static CameraSettingActivity openSetting(PaychatSettingActivity paychat) {
        // The screens' clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        paychat.findViewById(R.id.meiyanSiv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), opened.getComponent().getClassName());
        CameraSettingActivity setting = Robolectric.buildActivity(CameraSettingActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return setting;
    }

    private static FrameDialogFrag shownDialog(CameraSettingActivity setting) {
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FrameDialogFrag && fragment.getView() != null) {
                return (FrameDialogFrag) fragment;
            }
        }
        return null;
    }
}
