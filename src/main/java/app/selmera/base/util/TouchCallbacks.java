/*
 * Static hooks for touch down, up, cancel and long click, each taking a TouchCallback and a view;
 * every body is empty, so calls have no effect.
 */
package app.selmera.base.util;

import android.view.View;

public final class TouchCallbacks {

    public static void onTouchDown(TouchClickListener.TouchCallback callback, View view) {
    }

    public static void onTouchUp(TouchClickListener.TouchCallback callback, View view) {
    }

    public static void onTouchCancel(TouchClickListener.TouchCallback callback, View view) {
    }

    public static void onLongClick(TouchClickListener.TouchCallback callback, View view) {
    }
}
