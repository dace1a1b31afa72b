package com.syralia.media.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syralia.media.core.AppContextHolderKt;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where downloads, cached images and effects go: one file per URL, named by its MD5 with the
 * URL's own extension, and a cleanup that spares the resources in use.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePathsTest {

    @Test
    public void pathsFollowTheUrlAndCleanupSparesWhatIsInUse() throws Exception {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());

        String sticker = FilePaths.getDownloadPath("https://cdn.example/a/sticker.pag?v=3");
        assertEquals(sticker, FilePaths.getDownloadPath("https://cdn.example/a/sticker.pag?v=3"));
        assertTrue(sticker.startsWith(FilePaths.getRootDir() + "download/"));
        assertTrue(sticker.endsWith(".pag"));
        assertNotEquals(sticker, FilePaths.getDownloadPath("https://cdn.example/b/sticker.pag?v=3"));
        assertEquals("", FilePaths.extensionOf("https://cdn.example/noext"));

        String cached = FilePaths.getFilePath("https://cdn.example/cover.jpg", 1);
        assertTrue(cached.startsWith(FilePaths.getCacheDir() + "image/"));
        assertTrue(cached.endsWith(".jpg"));

        File keptEffect = new File(FilePaths.effectDir(), "kept");
        File oldEffect = new File(FilePaths.effectDir(), "old");
        File oldFilter = new File(FilePaths.filterDir(), "old");
        assertTrue(keptEffect.mkdirs() && oldEffect.mkdirs() && oldFilter.mkdirs());
        FilePaths.deleteResourceFiles(null, keptEffect);
        assertTrue(keptEffect.exists());
        assertFalse(oldEffect.exists());
        assertFalse(oldFilter.exists());
    }
}
