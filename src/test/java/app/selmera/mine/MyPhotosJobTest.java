package app.selmera.mine;

import static app.selmera.mine.MineDevice.next;
import static app.selmera.mine.MineDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.selmera.base.constant.TabKeys;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.mediaeditor.mvp.ui.activity.MediaCameraActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.mine.fragment.MineFragment;
import app.selmera.mine.mvp.model.MineInfoViewModel;
import app.selmera.mine.mvp.ui.activity.MineInfoActivity;
import app.selmera.mine.mvp.ui.activity.TailorImageActivity;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * My photos, added from My info (opened from the MINE tab): each photo picked for a free square is
 * cropped square and saved with my profile on the server, where my friends' profiles read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MyPhotosJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoPhotosAddedInFreeSquaresAreSavedWithMyProfile() throws Exception {
        MineDevice device = new MineDevice(api.server(), "15550431");
        RouterNavigation.openMainTab(TabKeys.TAB_MINE);
        MainActivity main = next(MainActivity.class);
        Fragment mine = MainScreen.until(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MineFragment && tab.getView() != null) {
                    return tab;
                }
            }
            return null;
        });
        mine.requireView().findViewById(R.id.homeCl).performClick();
        MineInfoActivity info = next(MineInfoActivity.class);

        MineInfoViewModel screen = new ViewModelProvider(info).get(MineInfoViewModel.class);
        addPhoto(info, 1, Color.RED);
        saved(device, screen, 1);
        addPhoto(info, 2, Color.BLUE);
        saved(device, screen, 2);
        // The squares show them after the avatar's.
        ViewGroup squares = info.findViewById(R.id.personalImagesDSV);
        until(() -> ((ImageView) squares.getChildAt(1)).getDrawable() != null
                && ((ImageView) squares.getChildAt(2)).getDrawable() != null);
        assertEquals(null, ((ImageView) squares.getChildAt(3)).getDrawable());

        // Each photo is served as it was cropped: square, the red one first.
        int[] colors = new int[2];
        for (int i = 0; i < 2; i++) {
            String url = photos(device).get(i).getAsString();
            byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
            Bitmap photo = BitmapFactory.decodeByteArray(served, 0, served.length);
            assertEquals(photo.getWidth(), photo.getHeight());
            colors[i] = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        }
        assertTrue(Color.red(colors[0]) > 200 && Color.blue(colors[1]) > 200);
    }

    /** A tap on the free square, a photo of that colour picked in the album and cropped. */
    private static void addPhoto(MineInfoActivity info, int square, int color) throws Exception {
        ImageView free = (ImageView) ((ViewGroup) info.findViewById(R.id.personalImagesDSV)).getChildAt(square);
        until(() -> free.getWidth() > 0 && free.getHeight() == free.getWidth());
        free.performClick();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaCameraActivity.class.getName(), album.intent.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + square + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<MediaBean> picked = new ArrayList<>();
        picked.add(new MediaBean("image/jpeg", Uri.fromFile(picture), 0));
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("medias", picked));

        ShadowActivity.IntentForResult cropping = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(TailorImageActivity.class.getName(), cropping.intent.getComponent().getClassName());
        TailorImageActivity crop = Robolectric.buildActivity(TailorImageActivity.class, cropping.intent).setup().get();
        ImageView cut = crop.findViewById(R.id.mine_change_mine_bg_cutimageview);
        until(() -> cut.getDrawable() != null);
        crop.findViewById(R.id.mine_change_mine_bg_complete).performClick();
        until(crop::isFinishing);
        shadowOf(info).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Waits, 30 seconds at most, for the screen's save (upload, then the profile's update) of count photos. */
    private static void saved(MineDevice device, MineInfoViewModel screen, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && (photos(device).size() < count || screen.getLastUpdateTime() != 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(count, photos(device).size());
        assertEquals(0, screen.getLastUpdateTime());
    }

    private static JsonArray photos(MineDevice device) {
        return device.server().profile().blockingFirst().data.getAsJsonArray("personalImage");
    }
}
