package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import app.selmera.mediaeditor.mvp.ui.activity.HumanVerificationActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.RealManVerifyActivity2;
import app.selmera.testing.MainScreen;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Real-person verification: the video recorded for the code is uploaded with its cover and goes to review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class RealPersonJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aRecordedVideoGoesToReview() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550417");
        MainScreen.grantAsked();
        RealManVerifyActivity2 verify = Robolectric.buildActivity(RealManVerifyActivity2.class).setup().get();
        TextView start = verify.findViewById(R.id.functionTv);
        until(() -> verify.getString(R.string.go_verify).contentEquals(start.getText()));
        start.performClick();
        Intent camera = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(HumanVerificationActivity.class.getName(), camera.getComponent().getClassName());

        // What the camera screen hands back: the recorded video, whose first frame is the cover.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "verify.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("callback_source", video.getPath()));

        until(() -> verify.getString(R.string.submited_wait_verify).contentEquals(start.getText()));
        assertEquals(1, SignInScreens.call(api.server(), "POST", "v1/user/identification/verifyCode",
                device.me.get("token").getAsString(), "{}").getAsJsonObject("data").get("identificationVerifyStatus").getAsInt());
    }
}
