/*
 * Stand-in for the bitmap overlay filter of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class): a two-input filter that lays the second texture over
 * the picture by its alpha. A cleared filter shows a 1x1 transparent bitmap, so the picture
 * passes unchanged. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class c2_2 extends k2_2 {

    private static final String OVERLAY_FRAGMENT = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a), base.a);\n"
            + "}";

    private final boolean startCleared;

    public c2_2() {
        this(false);
    }

    /** Starts with the overlay cleared when true. */
    public c2_2(boolean startCleared) {
        super(OVERLAY_FRAGMENT);
        this.startCleared = startCleared;
    }

    /** Overlays the image at the given path. */
    public c2_2(String bitmapPath) {
        this(false);
        c0(BitmapFactory.decodeFile(bitmapPath));
    }

    /** With true the overlay is cleared. */
    public void d(boolean clear) {
        if (clear) {
            c0(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (startCleared) {
            d(true);
        }
    }
}
