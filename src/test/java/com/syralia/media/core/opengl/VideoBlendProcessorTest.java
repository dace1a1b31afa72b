package com.syralia.media.core.opengl;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The effect pass of the video editor's export: a source from which the decoder reads no picture
 * (Robolectric's retriever has no frame for it) still ends the pass and reports completion.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBlendProcessorTest {

    @Test
    public void aSourceWithoutFramesStillCompletes() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(cache, "clip.mp4");
        Files.write(source.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoBlendProcessor processor = new VideoBlendProcessor(source.getPath(), new File(cache, "out.mp4").getPath(), new ArrayList<>());
        CountDownLatch completed = new CountDownLatch(1);
        processor.setCallback(completed::countDown);

        processor.start();

        assertTrue(completed.await(10, TimeUnit.SECONDS));
    }
}
