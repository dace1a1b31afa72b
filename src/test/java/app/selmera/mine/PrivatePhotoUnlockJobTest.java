package app.selmera.mine;

import static app.selmera.mine.MineDevice.first;
import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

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
 * A user's locked private photo, opened from that user's album, is unlocked in its preview for its price in diamonds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PrivatePhotoUnlockJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aLockedPhotoIsUnlockedFromItsPreviewForItsPrice() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550402");
        JsonObject host = device.hostWithAPhoto("15550412");
        api.server().creditDiamonds(device.userId, 100);

        Intent album = new Intent(RuntimeEnvironment.getApplication(), PrivatePhotoActivity.class)
                .putExtra("userId", host.get("user_id").getAsString());
        PrivatePhotoActivity photos = Robolectric.buildActivity(PrivatePhotoActivity.class, album).setup().get();
        RecyclerView list = first(photos.findViewById(R.id.dataComponentView), RecyclerView.class);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next(PhotoPreviewActivity.class);
        ShadowLooper.idleMainLooper();
        // The dialog's buttons take a tap half a second after the last one, counted from the boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The single photo's tip names its price.
        assertTrue(((TextView) pay.findViewById(R.id.tvContent)).getText().toString().contains("30"));
        pay.findViewById(R.id.tvFirst).performClick();

        until(() -> !pay.isShowing());
        assertEquals(70, device.server().statis().blockingFirst().data.get("diamonds").getAsInt());
    }
}
