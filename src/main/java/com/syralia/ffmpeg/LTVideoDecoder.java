package com.syralia.ffmpeg;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Decodes a video file into bitmaps on its own thread, one frame per frame interval between the
 * decode range's ends, and hands them to the callback. Frames come from MediaMetadataRetriever,
 * upright and optionally scaled; audio is not decoded. In back mode frames come as fast as they
 * decode; otherwise they are paced at the video's frame rate times the data speed.
 */
public class LTVideoDecoder {

    public interface DecoderCallback {
        void onDecodedFrame(Bitmap bitmap, long pTSMs);

        default void onDecoderStart() {
        }

        void onAudioFrame(ByteBuffer buffer, long pTSMs);

        default void onProgress(long pTSMs) {
        }

        void onPreviewFrame(Bitmap bitmap, long pTSMs);

        void onDecoderEnd(int result);

        void onRgbaFrame(IntBuffer buffer, long pTSMs);

        void onError(int result);

        /** Decoding switched to its high frame-rate mode; this decoder has none, so it never comes. */
        default void onHighFpsMode() {
        }

        /** A decoder setting took effect; this decoder has none to apply, so it never comes. */
        default void onConfigApplied(long pTSMs) {
        }
    }

    private static final int DEFAULT_FPS = 30;

    private final DecoderCallback callback;
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private final Object pauseLock = new Object();
    private final long durationMs;
    private final int frameIntervalMs;
    private boolean opened;
    private Thread thread;
    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile long positionMs;
    private long startMs;
    private long endMs;
    private long maxDecodeMs = Long.MAX_VALUE;
    private boolean backMode;
    private float speed = 1f;
    private int outputWidth;
    private int outputHeight;

    /** Rotation of the video, in degrees. */
    public int videoRotate;

    public LTVideoDecoder(String path, DecoderCallback callback) {
        this.callback = callback;
        try {
            retriever.setDataSource(path);
            opened = true;
        } catch (RuntimeException e) {
            opened = false;
        }
        durationMs = opened ? parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) : 0;
        videoRotate = opened ? (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) : 0;
        long fps = opened && durationMs > 0 ? (parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)) * 1000 + durationMs / 2) / durationMs : 0;
        frameIntervalMs = 1000 / (int) (fps > 0 ? fps : DEFAULT_FPS);
        endMs = durationMs;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Decodes only from startMs to endMs; an end at or before the start means to the end. */
    public void setDecodeTimeZone(int startMs, int endMs) {
        this.startMs = Math.max(0, startMs);
        this.endMs = endMs > startMs ? Math.min(endMs, durationMs) : durationMs;
    }

    /** At most this many milliseconds are decoded. */
    public void setLT_MAX_DECODER_TIME(int maxMs) {
        maxDecodeMs = maxMs;
    }

    public void setBackMode(boolean backMode) {
        this.backMode = backMode;
    }

    public void setDataSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    /** Frames are scaled to width x height; 0 keeps the video's size. */
    public void setScaleOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Frames always come from MediaMetadataRetriever here, so there is no GPU path to switch to. */
    public void openGpuDecodeMode() {
    }

    public void seekDecoder(long ms) {
        positionMs = Math.max(startMs, Math.min(ms, endMs));
    }

    public void startDecoder() {
        if (thread != null) {
            resume();
            return;
        }
        if (!opened) {
            callback.onError(-1);
            return;
        }
        stopped = false;
        positionMs = startMs;
        thread = new Thread(this::decodeLoop, "LTVideoDecoder");
        thread.start();
    }

    public void pauseDecoder() {
        paused = true;
    }

    /** Suspends decoding until startDecoder is called again. */
    public void hangupDecoder() {
        paused = true;
    }

    /** Hands the frame at the current position to onPreviewFrame. */
    public void requestPreview() {
        Bitmap frame = frameAt(positionMs);
        if (frame != null) {
            callback.onPreviewFrame(frame, positionMs);
        }
    }

    public void stopDecoder() {
        stopped = true;
        resume();
        Thread running = thread;
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
        try {
            retriever.release();
        } catch (IOException | RuntimeException e) {
            // already released
        }
    }

    private void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private Bitmap frameAt(long ms) {
        Bitmap frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        if (frame != null && outputWidth > 0 && outputHeight > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(frame, outputWidth, outputHeight, true);
            if (scaled != frame) {
                frame.recycle();
            }
            frame = scaled;
        }
        return frame;
    }

    private void decodeLoop() {
        callback.onDecoderStart();
        long last = startMs + Math.min(endMs - startMs, maxDecodeMs);
        while (!stopped && positionMs <= last) {
            synchronized (pauseLock) {
                while (paused && !stopped) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (stopped) {
                break;
            }
            long pts = positionMs;
            Bitmap frame = frameAt(pts);
            if (frame != null) {
                callback.onDecodedFrame(frame, pts);
            }
            callback.onProgress(pts);
            positionMs = pts + frameIntervalMs;
            if (!backMode) {
                try {
                    Thread.sleep((long) (frameIntervalMs / speed));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (!stopped) {
            callback.onDecoderEnd(0);
        }
    }
}
