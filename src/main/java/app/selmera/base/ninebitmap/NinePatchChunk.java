package app.selmera.base.ninebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a NinePatchDrawable from a raw .9.png bitmap read from a file (chat bubbles are
 * downloaded, so aapt never compiled their 9-patch chunk): the 1px border's black marks give the
 * stretchable ranges (top and left) and the content padding (bottom and right). A bitmap without
 * marks stretches as a whole.
 */
public class NinePatchChunk {

    /** Bubble art is drawn for xxhdpi. */
    private static final int ART_DENSITY = DisplayMetrics.DENSITY_XXHIGH;
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        List<Integer> xDivs = marks(bitmap, true, 0);
        List<Integer> yDivs = marks(bitmap, false, 0);
        Bitmap content = bitmap;
        Rect padding = new Rect();
        if (!xDivs.isEmpty() && !yDivs.isEmpty()) {
            content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
            List<Integer> xPad = marks(bitmap, true, h - 1);
            List<Integer> yPad = marks(bitmap, false, w - 1);
            if (xPad.size() >= 2) padding.set(xPad.get(0), 0, content.getWidth() - xPad.get(xPad.size() - 1), 0);
            if (yPad.size() >= 2) {
                padding.top = yPad.get(0);
                padding.bottom = content.getHeight() - yPad.get(yPad.size() - 1);
            }
        } else {
            xDivs.clear();
            xDivs.add(0);
            xDivs.add(w);
            yDivs.clear();
            yDivs.add(0);
            yDivs.add(h);
        }
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1);
        chunk.put((byte) xDivs.size());
        chunk.put((byte) yDivs.size());
        chunk.put((byte) colors);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(padding.left);
        chunk.putInt(padding.right);
        chunk.putInt(padding.top);
        chunk.putInt(padding.bottom);
        chunk.putInt(0);
        for (int x : xDivs) chunk.putInt(x);
        for (int y : yDivs) chunk.putInt(y);
        for (int i = 0; i < colors; i++) chunk.putInt(NO_COLOR);
        return new NinePatchDrawable(context.getResources(), content, chunk.array(), padding, srcName);
    }

    /** Sets the drawable's density so the bubble keeps the size its xxhdpi art was drawn for. */
    public static void checkBubbleSize(Context context, NinePatchDrawable drawable) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        drawable.setTargetDensity(Math.round(dpi * (dpi / (float) ART_DENSITY)));
    }

    /**
     * The starts and ends of the black runs on one border line (a row when horizontal, else a
     * column), as offsets inside the content (the border pixel not counted).
     */
    private static List<Integer> marks(Bitmap bitmap, boolean horizontal, int line) {
        List<Integer> out = new ArrayList<>();
        int length = horizontal ? bitmap.getWidth() : bitmap.getHeight();
        boolean inRun = false;
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            boolean black = Color.alpha(pixel) == 255 && (pixel & 0xFFFFFF) == 0;
            if (black != inRun) {
                out.add(i - 1);
                inRun = black;
            }
        }
        if (inRun) out.add(length - 2);
        return out;
    }
}
