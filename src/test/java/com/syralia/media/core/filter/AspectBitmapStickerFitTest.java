package com.syralia.media.core.filter;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sticker switched to another ratio takes that image's size, which placing it on the face and
 * uploading it read.
 */
@RunWith(RobolectricTestRunner.class)
public class AspectBitmapStickerFitTest {

    private static String png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file.getPath();
    }

    @Test
    public void aSwitchedRatioTakesItsImageSize() throws Exception {
        AspectBitmapSticker sticker = (AspectBitmapSticker) new StickerFactory().createAspectBitmapSticker(
                png("s16x9.png", 32, 18), png("s4x3.png", 20, 15), null, AspectFit.Aspect16x9);
        assertEquals(32, sticker.getWidth());
        sticker.applyAspectFit(AspectFit.Aspect4x3);
        assertEquals(20, sticker.getWidth());
        assertEquals(15, sticker.getHeight());
    }
}
