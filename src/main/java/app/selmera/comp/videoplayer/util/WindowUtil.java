package app.selmera.comp.videoplayer.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * Window helpers for the floating video view.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
