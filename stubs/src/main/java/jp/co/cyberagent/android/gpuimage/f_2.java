/*
 * Stand-in for the off-screen renderer of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class): an EGL pbuffer of width x height made current on the
 * thread that builds it, where a b_2 is drawn. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class f_2 {

    private final int width;
    private final int height;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private b_2 renderer;
    private boolean sized;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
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

    /** Draws one frame. */
    public void f() {
        if (renderer == null) {
            return;
        }
        if (!sized && renderer.filter() != null) {
            renderer.filter().k();
            renderer.filter().y(width, height);
            sized = true;
        }
        renderer.draw(width, height);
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
