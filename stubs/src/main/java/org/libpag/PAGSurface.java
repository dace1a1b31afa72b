/*
 * Stand-in for libpag (org.libpag). The served artifact (com.tencent.tav:libpag) needs its native
 * libraries (libpag.so, libffavc.so), which cannot load on the JVM, so this is a plain stand-in
 * with the members the code calls and no renderer: a target to draw into, over an Android Surface or
 * a GL texture; nothing is drawn.
 */
package org.libpag;

import android.view.Surface;

public class PAGSurface {

    private PAGSurface() {
    }

    public static PAGSurface FromSurface(Surface surface) {
        return surface == null ? null : new PAGSurface();
    }

    public static PAGSurface FromTexture(int textureID, int width, int height, boolean flipY) {
        return new PAGSurface();
    }

    public void release() {
    }
}
