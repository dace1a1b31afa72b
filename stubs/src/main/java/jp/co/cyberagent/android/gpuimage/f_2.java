/*
 * Stand-in for the off-screen renderer of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class): an EGL pbuffer of width x height made current on the
 * thread that builds it, where a b_2 is drawn. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class f_2 {

    private final int width;
    private final int height;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private b_2 renderer;
    private boolean sized;
    private int drawWidth;
    private int drawHeight;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
        drawWidth = width;
        drawHeight = height;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0);
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        int[] surfaceAttributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /** The image and filter drawn by f(). */
    public void k(b_2 renderer) {
        this.renderer = renderer;
        sized = false;
    }

    /** The renderer whose frames are read back; one renderer serves drawing and reading here. */
    public void j(b_2 renderer) {
        this.renderer = renderer;
    }

    /** The size the next frames are drawn at, within the pbuffer. */
    public void o(int width, int height) {
        if (width != drawWidth || height != drawHeight) {
            drawWidth = width;
            drawHeight = height;
            sized = false;
        }
    }

    /** Draws an RGBA frame given as width x height ints through the renderer's filter. */
    public void l(IntBuffer frame, int width, int height) {
        if (renderer == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.position(0);
        bitmap.copyPixelsFromBuffer(frame);
        renderer.S(bitmap, true);
        o(width, height);
        f();
    }

    /** As l, for the frame-buffer read-back path. */
    public void m(IntBuffer frame, int width, int height) {
        l(frame, width, height);
    }

    /** As l, for the pixel-buffer read-back path. */
    public void n(IntBuffer frame, int width, int height) {
        l(frame, width, height);
    }

    /** Reads the drawn frame's RGBA pixels into out. */
    public void d(ByteBuffer out, int width, int height) {
        out.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, out);
    }

    /** Reads the drawn frame's RGBA pixels into a new buffer. */
    public b_2.k_2 e(int width, int height) {
        b_2.k_2 pixels = new b_2.k_2();
        pixels.a = ByteBuffer.allocateDirect(width * height * 4);
        d(pixels.a, width, height);
        pixels.b = width * 4;
        pixels.c = 4;
        return pixels;
    }

    /** Draws one frame. */
    public void f() {
        if (renderer == null) {
            return;
        }
        if (!sized && renderer.filter() != null) {
            renderer.filter().ifNeedInit();
            renderer.filter().onOutputSizeChanged(drawWidth, drawHeight);
            sized = true;
        }
        renderer.draw(drawWidth, drawHeight);
    }

    /** Frees the image's texture and the EGL objects. */
    public void c() {
        if (renderer != null) {
            renderer.release();
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
