package app.selmera.mine;

import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import app.selmera.base.view.pickview.WheelView;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.mvp.ui.activity.MyPrivateAlbumActivity;
import app.selmera.testing.StandInApi;
import app.selmera.testing.WheelDrag;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * My private album's photo price, picked on the price wheel, is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AlbumPriceJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void thePhotoPricePickedOnTheWheelIsSaved() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550409");
        MyPrivateAlbumActivity album = Robolectric.buildActivity(MyPrivateAlbumActivity.class).setup().get();
        // The price row opens the picker once the prices are read.
        until(() -> {
            album.findViewById(R.id.photoCl).performClick();
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.pickerItem1) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.pickerItem1);
        WheelDrag.by(wheel, -100);
        int row = wheel.getCurrentItem();
        assertTrue(row > 0);
        picker.findViewById(R.id.confirmBt).performClick();

        String[] ids = {"p10", "p30", "p60"};
        until(() -> {
            JsonObject mine = device.server().myAlbum(new JsonObject()).blockingFirst().data;
            return !mine.get("imgPriceId").isJsonNull() && ids[row].equals(mine.get("imgPriceId").getAsString());
        });
    }
}
