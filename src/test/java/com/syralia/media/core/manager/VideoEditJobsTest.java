package com.syralia.media.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Size;

import com.syralia.media.core.AppContextHolderKt;
import com.syralia.media.core.camera.CameraView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video editing job through VideoEditorManager: a missing source is reported on the main
 * thread, and compression targets fit 720x1280 in the video's own orientation.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditJobsTest {

    @Before
    public void setUp() {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cutOfMissingVideoReportsNotFoundAndNoResult() {
        List<Integer> errors = new ArrayList<>();
        List<String> results = new ArrayList<>();
        VideoEditorManager.INSTANCE.cutVideo("/no/such/video.mp4", 0, 3, false,
                code -> {
                    errors.add(code);
                    return Unit.INSTANCE;
                },
                path -> {
                    results.add(path);
                    return Unit.INSTANCE;
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(90001), errors);
        assertTrue(results.isEmpty());
    }

    @Test
    public void compressionSizeKeepsOrientationAndNeverGrows() {
        assertEquals(new Size(1280, 720), CameraView.Companion.computeSize(1920, 1080, 0));
        assertEquals(new Size(720, 1280), CameraView.Companion.computeSize(1080, 1920, 90));
        assertEquals(new Size(960, 720), CameraView.Companion.computeSize(4000, 3000, 0));
        assertEquals(new Size(640, 480), CameraView.Companion.computeSize(640, 480, 0));
    }
}
