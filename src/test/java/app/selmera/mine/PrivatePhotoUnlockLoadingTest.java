package app.selmera.mine;

import static app.selmera.mine.MineDevice.first;
import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.view.LoadingView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.PhotoPreviewActivity;
import app.selmera.mine.mvp.ui.activity.PrivatePhotoActivity;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Unlocking a private photo in its preview shows the loading while the unlock request runs, and
 * hides it once the request is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PrivatePhotoUnlockLoadingTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void theLoadingShowsUntilTheUnlockIsDone() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550428");
        JsonObject host = device.hostWithAPhoto("15550429");
        api.server().creditDiamonds(device.userId, 100);

        Intent album = new Intent(RuntimeEnvironment.getApplication(), PrivatePhotoActivity.class)
                .putExtra("userId", host.get("user_id").getAsString());
        PrivatePhotoActivity photos = Robolectric.buildActivity(PrivatePhotoActivity.class, album).setup().get();
        RecyclerView list = first(photos.findViewById(R.id.dataComponentView), RecyclerView.class);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next(PhotoPreviewActivity.class);
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tvFirst).performClick();
        // The unlock's answer comes back through the main looper, which has not run since the tap.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(first(loading.getWindow().getDecorView(), LoadingView.class));
        assertTrue("no loading while unlocking", loading.isShowing());

        until(() -> !pay.isShowing());
        assertFalse(loading.isShowing());
    }
}
