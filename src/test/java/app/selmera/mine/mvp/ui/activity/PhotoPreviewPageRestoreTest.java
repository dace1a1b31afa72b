package app.selmera.mine.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import app.selmera.base.bean.PrivateAlbum;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.mine.MineDevice;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StandInApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A paid private video's preview page is made again when the screen turns, and still finds its video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PhotoPreviewPageRestoreTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    public void aVideoPageIsRestoredWhenTheScreenTurns() throws Exception {
        new MineDevice(api.server(), "15550464");
        PrivateAlbum video = new PrivateAlbum();
        video.setId(7);
        video.setType(2);
        video.setPay(true);
        video.setUrl(api.server().baseUrl() + "files/none.mp4");
        RouterNavigation.openPhotoPreviewSingle(video);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhotoPreviewActivity> preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        preview.recreate();
        ShadowLooper.idleMainLooper();
        VideoFragment page = null;
        for (Fragment fragment : preview.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                page = (VideoFragment) fragment;
            }
        }
        assertEquals(video.getUrl(), page.getMediaSource((PrivateAlbum) page.getEntity()));
    }
}
