package com.syralia.ffmpeg;

import android.graphics.Bitmap;

/**
 * Skin smoothing of a picture: each pixel moves toward the mean of its 3x3 neighbours that are
 * close to it in colour, so edges stay sharp. The intensity runs from 0 (unchanged) to 350 (the
 * full mean).
 */
public class BeautyProcessor {

    private static final float MAX_INTENSITY = 350f;
    // Neighbours whose channels differ by more than this are edges and left out of the mean.
    private static final int THRESHOLD = 40;

    /** Writes the smoothed picture of src into dst, over the part that both cover. */
    public void process(Bitmap src, Bitmap dst, float intensity) {
        if (src == null || dst == null || src.isRecycled() || dst.isRecycled()) {
            return;
        }
        int width = Math.min(src.getWidth(), dst.getWidth());
        int height = Math.min(src.getHeight(), dst.getHeight());
        int[] in = new int[width * height];
        src.getPixels(in, 0, width, 0, 0, width, height);
        float weight = Math.max(0f, Math.min(1f, intensity / MAX_INTENSITY));
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = in[y * width + x];
                int r = 0, g = 0, b = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy;
                        if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                        int p = in[ny * width + nx];
                        if (Math.abs(((p >> 16) & 0xff) - ((c >> 16) & 0xff)) > THRESHOLD
                                || Math.abs(((p >> 8) & 0xff) - ((c >> 8) & 0xff)) > THRESHOLD
                                || Math.abs((p & 0xff) - (c & 0xff)) > THRESHOLD) continue;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (c & 0xff000000)
                        | mix((c >> 16) & 0xff, r / n, weight) << 16
                        | mix((c >> 8) & 0xff, g / n, weight) << 8
                        | mix(c & 0xff, b / n, weight);
            }
        }
        dst.setPixels(out, 0, width, 0, 0, width, height);
    }

    private static int mix(int from, int to, float weight) {
        return Math.round(from + (to - from) * weight);
    }
}
