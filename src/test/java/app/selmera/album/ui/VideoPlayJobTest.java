package app.selmera.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.selmera.album.R;
import app.selmera.base.view.PreVideoView;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StartupProviders;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The play job: a video opened for preview plays its file in a loop, and the play button of a
 * video page in the album preview opens the full-screen player on that video's file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class VideoPlayJobTest {

    private File video;

    @Before
    public void setUp() throws IOException {
        StartupProviders.run();
        video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    @Test
    public void thePreviewLoopsTheVideosFile() {
        MediaBean media = new MediaBean("video/mp4", Uri.fromFile(video), 3000);
        media.path = video.getAbsolutePath();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openVideoPreview(chat, 9, media);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), opened.getComponent().getClassName());

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup().get();
        PreVideoView player = preview.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(video.getAbsolutePath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertTrue(player.isLooping());
    }

    @Test
    public void thePlayButtonOfAVideoPageOpensThePlayerOnItsFile() {
        ArrayList<MediaBean> medias = new ArrayList<>();
        medias.add(new MediaBean("video/mp4", Uri.fromFile(video), 3000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumPreviewActivity.class)
                .putParcelableArrayListExtra(AlbumPreviewActivity.EXTRA_ALBUM, medias);
        AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.video_play_ib).performClick();

        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, opened).setup().get();
        ShadowVideoView shadow = shadowOf((PreVideoView) player.findViewById(R.id.video_view));
        assertEquals(video.getAbsolutePath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
