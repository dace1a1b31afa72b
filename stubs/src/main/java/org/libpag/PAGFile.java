/*
 * Stand-in for libpag (org.libpag). The served artifact (com.tencent.tav:libpag) needs its native
 * libraries (libpag.so, libffavc.so), which cannot load on the JVM, so this is a plain stand-in
 * with the members the code calls and no renderer: a PAG file loads as an empty composition
 * (no size, no frames, no images or texts) when the file or asset exists, and as null when not.
 */
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class PAGFile {

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new PAGFile(path);
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream ignored = manager.open(fileName)) {
            return new PAGFile("assets://" + fileName);
        } catch (IOException e) {
            return null;
        }
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    public float frameRate() {
        return 0f;
    }

    /** In microseconds. */
    public long duration() {
        return 0L;
    }

    public int numImages() {
        return 0;
    }

    public int numTexts() {
        return 0;
    }

    public PAGText getTextData(int index) {
        throw new IndexOutOfBoundsException("no text " + index + " in an empty composition");
    }

    public PAGLayer[] getLayersByEditableIndex(int editableIndex, int layerType) {
        return new PAGLayer[0];
    }

    public void replaceImage(int editableIndex, PAGImage image) {
        throw new IndexOutOfBoundsException("no image " + editableIndex + " in an empty composition");
    }

    /** The embedded audio track; an empty composition has none. */
    public ByteBuffer audioBytes() {
        return null;
    }
}
