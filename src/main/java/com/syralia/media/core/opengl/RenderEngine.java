package com.syralia.media.core.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syralia.media.core.filter.MovieRecordFilter;
import com.syralia.media.core.mediacodec.EncoderStateListener;

import java.nio.ByteBuffer;

/**
 * The render engine of LTGLRenderManager: camera frames (a Y plane and an interleaved chroma
 * plane) run through the filter chain of its LTRTCFilterManager off screen, as LTOffScreenRender
 * runs them, and each filtered frame shows in the preview view. A recording draws the frames that
 * pass the chain into a video file (a MovieRecordFilter in the chain before the read-back); a
 * paused recording leaves the chain until it is resumed, and release() ends it.
 */
public class RenderEngine extends LTOffScreenRender {
    private final FrameLayout previewView;
    private final ImageView frameView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MovieRecordFilter recorder = new MovieRecordFilter();

    public RenderEngine(Context context) {
        super(context, null);
        previewView = new FrameLayout(context);
        frameView = new ImageView(context);
        previewView.addView(frameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameCallback = this::showFrame;
    }

    public FrameLayout getPreviewView() {
        return previewView;
    }

    public void onCameraFrame(ByteBuffer y, ByteBuffer uv, int width, int height, long timeNs, int rotate) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        y.duplicate().get(nv21, 0, width * height);
        uv.duplicate().get(nv21, width * height, width * height / 2);
        pushNV21Frame(nv21, width, height, timeNs, rotate);
    }

    /** RGBA rows of rowStride bytes, copied before the buffer is given back. */
    private void showFrame(ByteBuffer rgba, int rowStride, int pixelStride, int width, int height, int rotate, long timeNs) {
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int at = row * rowStride + col * pixelStride;
                pixels[row * width + col] = (rgba.get(at + 3) & 0xFF) << 24 | (rgba.get(at) & 0xFF) << 16
                        | (rgba.get(at + 1) & 0xFF) << 8 | (rgba.get(at + 2) & 0xFF);
            }
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        mainHandler.post(() -> frameView.setImageBitmap(frame));
    }

    public void startRecording(String path, int width, int height, int frameRate, int gopSize,
                               int bitratePerSec, boolean recordMic, EncoderStateListener stateListener) {
        recorder.prepareRecord(path, width, height, frameRate, gopSize, bitratePerSec, recordMic, stateListener);
        resumeRecording();
        recorder.startRecord();
    }

    public void pauseRecording() {
        if (filterManager.getFilterGroup().removeFilter(recorder)) {
            onReset();
        }
    }

    public void resumeRecording() {
        if (!filterManager.getFilterGroup().hasFilter(recorder)) {
            onFilterAdded(recorder);
            onFilterSet(recorder);
        }
    }

    /** Ends a recording and frees the chain on the frames' thread. */
    public void release() {
        recorder.stopRecord();
        prepareDestroy();
    }
}
