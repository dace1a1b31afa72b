package com.syralia.media.core.manager;

import static app.selmera.testing.SignInScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.syralia.media.core.AppContextHolderKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.schild.jave.MultimediaObject;

/**
 * The prepared-audio job through VideoEditorManager: a song is prepared for a video, and putting
 * it on the video hands back the new video, with the song as its sound.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplacePrepareAudioJobTest {

    @Before
    public void setUp() {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePreparedSongGoesOnANewVideo() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(cache, "silent.mp4");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i",
                "color=c=blue:size=320x240:rate=10:duration=2", "-c:v", "mpeg4", video.getAbsolutePath()}));
        File song = new File(cache, "song.wav");
        assertEquals(0, FFmpeg.execute(new String[] {"-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=2",
                song.getAbsolutePath()}));
        List<Integer> errors = new ArrayList<>();
        List<String> results = new ArrayList<>();
        Function1<Integer, Unit> onError = code -> {
            errors.add(code);
            return Unit.INSTANCE;
        };
        Function1<String, Unit> onSuccess = path -> {
            results.add(path);
            return Unit.INSTANCE;
        };

        VideoEditorManager.INSTANCE.prepareReplaceAudioCacheFile(RuntimeEnvironment.getApplication(), song, 2,
                onError, onSuccess);
        until(() -> results.isEmpty() && errors.isEmpty() ? null : "done");
        assertTrue(errors.toString(), errors.isEmpty());
        VideoEditorManager.INSTANCE.replacePrepareAudio(RuntimeEnvironment.getApplication(), video,
                new File(results.remove(0)), null,
                onError, onSuccess);
        until(() -> results.isEmpty() && errors.isEmpty() ? null : "done");

        assertTrue(errors.toString(), errors.isEmpty());
        String result = results.get(0);
        assertNotEquals(video.getAbsolutePath(), result);
        assertNotNull(new MultimediaObject(new File(result)).getInfo().getAudio());
    }
}
