package com.syralia.media.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syralia.media.core.AppContextHolderKt;
import com.syralia.media.core.bean.StickerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A downloaded effect as the camera and editors read it back: unpacked under the effect folder of
 * its URL, its file handed on, its config found beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPathResolverTest {

    @Before
    public void setUp() {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static File zip(String... nameThenContent) throws Exception {
        File file = File.createTempFile("effect", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < nameThenContent.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameThenContent[i]));
                out.write(nameThenContent[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unpackedEffectHandsOnTheFileItsConfigNames() throws Exception {
        String url = "https://cdn.example/effects/cat.zip";
        String dir = ConfigPathResolver.resolvePath(url);
        assertTrue(dir.startsWith(FilePaths.effectDir()));
        assertTrue(dir.endsWith("/"));

        File archive = zip("config.json", "{\"fileType\":\"FacePng\",\"modelId\":\"2\",\"fileName\":\"cat_16x9.pag\"}",
                "cat_16x9.pag", "p", "big_other.pag", "a much larger effect file than the named one");
        List<String> handed = new ArrayList<>();
        ConfigPathResolver.unzip(archive, dir, path -> { handed.add(path); return kotlin.Unit.INSTANCE; });

        assertEquals(List.of(dir + "cat_16x9.pag"), handed);
        assertFalse(archive.exists());
        // The camera finds the config from the effect file's folder, the sticker builder from the URL.
        assertEquals(dir + "config.json",
                ConfigPathResolver.getConfigPath(new File(handed.get(0)).getParentFile().getAbsolutePath()));
        StickerConfig config = ConfigPathResolver.loadConfig(url);
        assertEquals("2", config.getModelId());
        assertEquals("FacePng", config.getFileType());
    }

    @Test
    public void archiveWithoutConfigHandsOnItsLargestEffectFileAndNothingWithoutOne() throws Exception {
        String url = "https://cdn.example/effects/rain.zip";
        String dir = ConfigPathResolver.resolvePath(url);
        List<String> handed = new ArrayList<>();
        ConfigPathResolver.unzip(zip("small.svga", "s", "large.svga", "a larger animation"), dir,
                path -> { handed.add(path); return kotlin.Unit.INSTANCE; });
        assertEquals(List.of(dir + "large.svga"), handed);
        assertNull(ConfigPathResolver.loadConfig(url));

        String emptyDir = ConfigPathResolver.resolvePath("https://cdn.example/effects/readme.zip");
        handed.clear();
        ConfigPathResolver.unzip(zip("readme.txt", "no effect here"), emptyDir,
                path -> { handed.add(path); return kotlin.Unit.INSTANCE; });
        assertTrue(handed.isEmpty());
    }
}
