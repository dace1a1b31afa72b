package com.syralia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file shared through the app's FileProvider resolves to a readable copy of it. */
@RunWith(RobolectricTestRunner.class)
public class MediaFileUtilsTest {

    @Test
    public void aFileProviderUriResolvesToACopyOfTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UtilsConfig.INSTANCE.init(context, context.getPackageName() + ".fileprovider", false, "media-cache");
        File clip = new File(context.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "frames".getBytes(StandardCharsets.UTF_8));

        Uri shared = MediaFileUtils.INSTANCE.toUri(clip.getPath());
        String path = MediaFileUtils.INSTANCE.getFilePath(shared, context);

        assertNotNull(path);
        assertEquals("frames", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
