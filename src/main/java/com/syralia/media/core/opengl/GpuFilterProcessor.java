package com.syralia.media.core.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

/**
 * Runs a call's camera frames through the filter chain of its LTRTCFilterManager on GPUImage and
 * hands each frame on to its listener: filtered while filtering is enabled, as it came otherwise.
 * It tells the filter manager whether the frame data is mirrored. After release() the chain is
 * gone and no frame is handed on.
 */
public class GpuFilterProcessor {

    public interface OnFrameListener {
        void onFrame(VideoFrame frame);
    }

    private final LTRTCFilterManager filterManager = new LTRTCFilterManager();
    private final GPUImage gpuImage;
    private OnFrameListener onFrameListener;
    private boolean enabled;

    public GpuFilterProcessor(Context context) {
        filterManager.initFilters(context);
        gpuImage = new GPUImage(context);
        gpuImage.setFilter(filterManager.getFilterGroup());
    }

    public void setOnFrameListener(OnFrameListener listener) {
        onFrameListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LTRTCFilterManager getRTCFilterManager() {
        return filterManager;
    }

    public void setFrameDataMirror(boolean mirror) {
        filterManager.setMirror(mirror);
    }

    /** An I420 frame is filtered while enabled; any other frame, or any frame while disabled, passes as it is. */
    public void processFrame(VideoFrame frame) {
        OnFrameListener listener = onFrameListener;
        if (listener == null) {
            return;
        }
        if (!enabled || !(frame.getBuffer() instanceof VideoFrame.I420Buffer)) {
            listener.onFrame(frame);
            return;
        }
        Bitmap filtered = gpuImage.getBitmapWithFilterApplied(toBitmap((VideoFrame.I420Buffer) frame.getBuffer()));
        listener.onFrame(new VideoFrame(toI420(filtered), frame.getRotation(), frame.getTimestampNs()));
    }

    public void release() {
        onFrameListener = null;
        filterManager.destroyFilters();
        gpuImage.deleteImage();
    }

    /** BT.601 video range to RGB. */
    private static Bitmap toBitmap(VideoFrame.I420Buffer i420) {
        int width = i420.getWidth();
        int height = i420.getHeight();
        ByteBuffer y = i420.getDataY();
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = (y.get(row * i420.getStrideY() + col) & 0xFF) - 16;
                int d = (u.get(row / 2 * i420.getStrideU() + col / 2) & 0xFF) - 128;
                int e = (v.get(row / 2 * i420.getStrideV() + col / 2) & 0xFF) - 128;
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /** RGB to BT.601 video range; each chroma sample from the top left pixel of its 2x2 block. */
    private static VideoFrame.I420Buffer toI420(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        JavaI420Buffer i420 = JavaI420Buffer.allocate(width, height);
        ByteBuffer y = i420.getDataY();
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = argb[row * width + col];
                int r = (p >> 16) & 0xFF;
                int g = (p >> 8) & 0xFF;
                int b = p & 0xFF;
                y.put(row * i420.getStrideY() + col, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if (row % 2 == 0 && col % 2 == 0) {
                    int at = row / 2 * i420.getStrideU() + col / 2;
                    u.put(at, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put(at, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return i420;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
