package com.syralia.media.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syralia.media.core.AppContextHolderKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A cut that was asked to delete its source (as the camera does for a recording over 61 s) fails:
 * the error comes back and the recording stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CutVideoFailureTest {

    @Before
    public void setUp() {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        com.syralia.utils.AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        // The cut runs on the calling thread, so it has ended when cutVideo returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aFailedCutKeepsTheSourceItWasToDelete() throws Exception {
        // A recording that was cut short and holds no frames, so FFmpeg cannot read it.
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recording.mp4");
        assertTrue(recording.createNewFile());
        List<Integer> errors = new ArrayList<>();
        List<String> results = new ArrayList<>();

        VideoEditorManager.INSTANCE.cutVideo(recording.getAbsolutePath(), 0, 60, true,
                code -> {
                    errors.add(code);
                    return Unit.INSTANCE;
                },
                path -> {
                    results.add(path);
                    return Unit.INSTANCE;
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertTrue(errors.get(0) < 0);
        assertTrue(results.isEmpty());
        assertTrue(recording.exists());
    }
}
