package app.selmera.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import app.selmera.mediaeditor.mvp.ui.activity.MediaCameraActivity;
import app.selmera.mediaeditor.mvp.ui.activity.PhotoEditorActivity;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.StartupProviders;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The camera job: the camera that a chat opens takes a photo with its shutter and hands the
 * picture to the photo editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MediaCameraJobTest {

    @Test
    public void theShutterTakesAPhotoThatOpensInThePhotoEditor() {
        StartupProviders.run();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RouterNavigation.openMediaCameraDefault(chat, 11);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaCameraActivity.class.getName(), opened.getComponent().getClassName());

        MediaCameraActivity camera = Robolectric.buildActivity(MediaCameraActivity.class, opened).setup().get();
        // The screen's clicks are throttled by the clock since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.findViewById(R.id.media_ui_camera_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        File photo = new File(editor.getStringExtra("imagePathOrUrl"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);
        assertTrue(photo.length() > 0);
        assertEquals(camera.findViewById(R.id.media_ui_camera_root).getWidth(), bounds.outWidth);
    }
}
