/*
 * Stand-in for the window surface of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no such class): an EGL window surface on an Android Surface (an encoder's
 * input or an ImageReader's), made current on an a_2's context. Members keep the names their
 * callers use.
 */
package jp.co.cyberagent.android.gpuimage.gles;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

public class d_2 {

    private final a_2 core;
    private final EGLSurface surface;

    /** releaseSurface is kept for the callers' form; the Surface stays its owner's. */
    public d_2(a_2 core, Surface window, boolean releaseSurface) {
        this.core = core;
        int[] attributes = {EGL14.EGL_NONE};
        surface = EGL14.eglCreateWindowSurface(core.display, core.config, window, attributes, 0);
    }

    /** Makes this surface current for drawing. */
    public void e() {
        EGL14.eglMakeCurrent(core.display, surface, surface, core.context);
    }

    /** The presentation time of the frame drawn next, in nanoseconds. */
    public void i(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(core.display, surface, nsecs);
    }

    /** Shows what was drawn. */
    public boolean j() {
        return EGL14.eglSwapBuffers(core.display, surface);
    }
}
