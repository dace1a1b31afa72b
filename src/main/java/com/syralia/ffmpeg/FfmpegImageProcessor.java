package com.syralia.ffmpeg;

import android.graphics.Bitmap;

/**
 * Image processor: makes the working image of a picture and scales pictures.
 */
public class FfmpegImageProcessor {

    private static FfmpegImageProcessor instance;

    public static FfmpegImageProcessor getInstance() {
        if (instance == null) {
            instance = new FfmpegImageProcessor();
        }
        return instance;
    }

    /**
     * The working image (ARGB_8888) of a picture, or null when there is none to work on: no
     * bitmap, a recycled one or one with no pixels.
     */
    public Bitmap createImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * The picture scaled to width x height; with a size that is not positive it is returned as
     * it is.
     */
    public Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
