/*
 * Hands RGBA frames from an ImageReader to a FrameCallback on a background HandlerThread. The
 * reader's surface is given to a d_2 built on the EGL context that is current at the first draw.
 * The reader, its thread and the saved EGL display, context and surface are all created lazily in
 * that draw. Each onDraw calls m_windowHook around the parent draw with a read-size viewport, then
 * makes the saved surface current again and restores the output viewport. setReadSize must be
 * called before the first draw.
 */
package com.syralia.media.core.filter;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import jp.co.cyberagent.android.gpuimage.gles.a_2;
import jp.co.cyberagent.android.gpuimage.gles.d_2;

public class FaceTrackingFilter extends c0_2 {
    private final String TAG = FaceTrackingFilter.class.getSimpleName();

    /**
     * Used for the ImageReader only when it is created, and for the viewport on every draw; zero
     * values make ImageReader.newInstance throw.
     */
    private int readWidth, readHeight;
    private FrameCallback frameCallback;

    public interface FrameCallback {
        /**
         * Called on the reader's HandlerThread. The buffer is valid only during the call, because
         * the image is closed as soon as onFrame returns, so implementations must copy anything
         * they keep.
         */
        void onFrame(ByteBuffer rgba, int stride, int rowPadding, int width, int height, int rotation, long timestamp);
    }

    private EGL10 egl;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;

    ImageReader imageReader;
    private HandlerThread readerThread;
    byte[] rgbaBytes;

    /**
     * Degrees passed through unchanged with each frame; the pixels are not rotated here.
     */
    int rotation = 270;
    long frameCount = 0;
    long lastFpsTime = 0;

    @SuppressLint("WrongConstant")
    private void initImageReader() {
        // With room for two images, acquireLatestImage returns the newest and closes any older
        // one, so a slow callback skips frames.
        imageReader = ImageReader.newInstance(
            readWidth, readHeight, PixelFormat.RGBA_8888, 2);

        readerThread = new HandlerThread("FaceTrackingThread");
        readerThread.start();
        Handler handler = new Handler(readerThread.getLooper());

        imageReader.setOnImageAvailableListener(
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    Image image = imageReader.acquireLatestImage();
                    // Null when nothing new is queued; this is logged and the event is skipped.
                    if (image == null) {
                        Log.d(TAG, "imageReader image is null");
                        return;
                    }
                    Image.Plane[] planes = image.getPlanes();
                    int width = image.getWidth();
                    int height = image.getHeight();
                    long stamp = image.getTimestamp();

                    int stride = planes[0].getRowStride();
                    // For RGBA_8888 the pixel stride is 4, while the row stride can exceed width *
                    // 4, so rows must be walked by stride.
                    int rowPadding = planes[0].getPixelStride();
                    dispatchFrame(planes[0].getBuffer(), width, height, stride, rowPadding, stamp);
                    image.close();
                }
            }, handler);

        // Captured once from whatever is current on the first draw; onDraw switches back to these
        // after each pass.
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetCurrentDisplay();
        eglContext = egl.eglGetCurrentContext();
        eglSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);

        // Built from the EGL14 current context, which is the same context captured above through
        // EGL10.
        m_eglCore = new a_2(EGL14.eglGetCurrentContext(), 1);
        m_windowHook = new d_2(m_eglCore, imageReader.getSurface(), false);
    }

    private void dispatchFrame(ByteBuffer buffer, int width, int height, int stride, int rowPadding, long stamp) {
        if (rgbaBytes == null) {
            rgbaBytes = new byte[width * height * 4];
        }
        // With no callback set, the frame is dropped.
        if (frameCallback != null) {
            frameCallback.onFrame(buffer, stride, rowPadding, width, height, rotation, stamp);
        }
    }

    private void logFps() {
        ++frameCount;
        long currentTime = System.currentTimeMillis();
        long timeElapsed = currentTime - lastFpsTime;
        if ((timeElapsed) > 1000) {
            Log.d(TAG, String.format("imageReader: fps = %d", frameCount));
            frameCount = 0;
            lastFpsTime = currentTime;
        }
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public void setReadSize(int width, int height) {
        this.readWidth = width;
        this.readHeight = height;
    }

    /**
     * Rotation passed to the callback with each frame.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    private a_2 m_eglCore;
    private d_2 m_windowHook;

    /**
     * Closes the reader and quits its thread; the next draw creates them again.
     */
    @Override
    public void onDestroy() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
            // Quit only inside this check because readerThread is created together with the
            // reader.
            readerThread.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Null on the first draw and after onDestroy, so the reader and its thread are rebuilt on
        // the context current now.
        if (imageReader == null) {
            initImageReader();
        }
        m_windowHook.e();
        GLES20.glViewport(0, 0, readWidth, readHeight);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        m_windowHook.i(m);
        m_windowHook.j();
        // Returns rendering to the surface and context saved at creation, then restores the output
        // viewport so the next draw uses the full size.
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
    }
}
