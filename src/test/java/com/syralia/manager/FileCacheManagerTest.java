package com.syralia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syralia.utils.UtilsConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Moving a finished media file into the disk cache, and finding and removing it by its path. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        UtilsConfig.INSTANCE.init(context, "authority", false, "media-cache");
    }

    @Test
    public void savedFileMovesIntoTheCacheAndIsFoundAndDeletedByItsPath() throws Exception {
        File source = new File(context.getCacheDir(), "clip.mp4");
        Files.write(source.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        FileCacheManager cache = FileCacheManager.Companion.createInternal().useMovies();

        String key = cache.saveFile(source.getAbsolutePath(), true);

        assertEquals(cache.md5Key(source.getAbsolutePath()), key);
        assertFalse(source.exists());
        File cached = cache.getCacheFile(source.getAbsolutePath());
        assertNotNull(cached);
        assertTrue(cached.getAbsolutePath().contains("/media-cache/"));
        assertEquals("frames", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));

        assertTrue(cache.delete(source.getAbsolutePath()));
        assertNull(cache.getCacheFile(source.getAbsolutePath()));
    }

    @Test
    public void missingSourceIsNotCachedAndKeptSourceStays() throws Exception {
        FileCacheManager cache = FileCacheManager.Companion.createInternal();
        assertNull(cache.saveFile(new File(context.getCacheDir(), "none.mp4").getAbsolutePath(), true));

        File source = new File(context.getCacheDir(), "keep.mp4");
        Files.write(source.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        assertNotNull(cache.saveFile(source.getAbsolutePath(), false));
        assertTrue(source.exists());
    }

    @Test
    public void aFileCachedByOneManagerSurvivesAnotherManagerOpeningTheCache() throws Exception {
        File first = new File(context.getCacheDir(), "first.mp4");
        Files.write(first.toPath(), "one".getBytes(StandardCharsets.UTF_8));
        assertNotNull(FileCacheManager.Companion.createInternal().useMovies().saveFile(first.getAbsolutePath(), true));
        Thread.sleep(5);

        File second = new File(context.getCacheDir(), "second.mp4");
        Files.write(second.toPath(), "two".getBytes(StandardCharsets.UTF_8));
        FileCacheManager other = FileCacheManager.Companion.createInternal().useMovies();
        assertNotNull(other.saveFile(second.getAbsolutePath(), true));

        File cached = other.getCacheFile(first.getAbsolutePath());
        assertNotNull(cached);
        assertEquals("one", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
    }
}
