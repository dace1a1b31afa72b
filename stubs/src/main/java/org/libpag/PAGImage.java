/*
 * Stand-in for libpag (org.libpag). The served artifact (com.tencent.tav:libpag) needs its native
 * libraries (libpag.so, libffavc.so), which cannot load on the JVM, so this is a plain stand-in
 * with the members the code calls and no renderer: an image to put into an editable image layer.
 */
package org.libpag;

import android.graphics.Bitmap;

public class PAGImage {

    private final Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap);
    }
}
