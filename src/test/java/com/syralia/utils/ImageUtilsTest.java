package com.syralia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image deleted after it was picked: its type and size read as unknown instead of crashing. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void aDeletedImageHasNoTypeAndNoSize() {
        Context context = RuntimeEnvironment.getApplication();
        UtilsConfig.INSTANCE.initContext(context);
        Uri deleted = Uri.fromFile(new File(context.getCacheDir(), "deleted.jpg"));

        assertEquals("", ImageUtils.INSTANCE.getImageType(context, deleted));
        int[] size = ImageUtils.INSTANCE.getImageSize(deleted);
        assertTrue(size[0] <= 0 && size[1] <= 0);
    }
}
