package app.selmera.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The display cutout (notch) of the window that a context shows. A context without a window,
 * such as the application, has none.
 */
public final class CutoutUtil {

    private CutoutUtil() {
    }

    public static boolean hasCutout(Context context) {
        return cutout(context) != null;
    }

    /**
     * Width and height in pixels of the cutout's first bounding rectangle; {0, 0} without one.
     */
    public static int[] getCutoutSize(Context context) {
        DisplayCutout cutout = cutout(context);
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return new int[]{0, 0};
        }
        Rect rect = cutout.getBoundingRects().get(0);
        return new int[]{rect.width(), rect.height()};
    }

    private static DisplayCutout cutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
