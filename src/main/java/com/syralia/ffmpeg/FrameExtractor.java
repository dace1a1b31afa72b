package com.syralia.ffmpeg;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Takes ten frames spread evenly over a video, or over the range set with setRange, each scaled
 * to the given height with its aspect ratio kept. The callback hears the total first, then every
 * frame in order; a frame that cannot be read ends the run with onFrameError.
 */
public class FrameExtractor {

    private static final int FRAME_COUNT = 10;

    public interface FrameCallback {
        void onFrameTotal(int total);

        void onFrame(Bitmap bitmap, long pts);

        void onFrameError();

        void onFinish();
    }

    private long startMs;
    private long endMs;

    /** Only frames from startMs to endMs, in milliseconds. */
    public void setRange(long startMs, long endMs) {
        this.startMs = Math.max(0, startMs);
        this.endMs = endMs;
    }

    public void extractFrames(File videoFile, int height, FrameCallback callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            long end = endMs > startMs ? Math.min(endMs, durationMs) : durationMs;
            if (end <= startMs) {
                callback.onFrameError();
                return;
            }
            callback.onFrameTotal(FRAME_COUNT);
            long step = (end - startMs) / FRAME_COUNT;
            for (int i = 0; i < FRAME_COUNT; i++) {
                long pts = startMs + step * i;
                Bitmap frame = retriever.getFrameAtTime(pts * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    callback.onFrameError();
                    return;
                }
                if (height > 0 && frame.getHeight() != height) {
                    int width = Math.max(1, frame.getWidth() * height / frame.getHeight());
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                    if (scaled != frame) {
                        frame.recycle();
                    }
                    frame = scaled;
                }
                callback.onFrame(frame, pts);
            }
            callback.onFinish();
        } catch (RuntimeException e) {
            callback.onFrameError();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
