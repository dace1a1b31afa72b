/*
 * Stand-in for libpag (org.libpag). The served artifact (com.tencent.tav:libpag) needs its native
 * libraries (libpag.so, libffavc.so), which cannot load on the JVM, so this is a plain stand-in
 * with the members the code calls and no renderer: a layer of a composition, known by name.
 */
package org.libpag;

import android.graphics.RectF;

public class PAGLayer {

    private final String name;

    PAGLayer(String name) {
        this.name = name;
    }

    public String layerName() {
        return name;
    }

    /** With no renderer, a layer has no size. */
    public RectF getBounds() {
        return new RectF();
    }
}
