/*
 * Infers soft-keyboard open and close events from changes in the visible display frame of an
 * Activity's decor view. The constructor registers a global layout listener. That listener
 * compares each new visible height with the last accepted one and reports changes larger than 400
 * px. watchKeyboard creates the watcher, then attaches the listener.
 */
package app.selmera.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keyboard height watcher
 */
@Deprecated
public class KeyboardHeightWatcher {

    public interface KeyboardListener {

        void onKeyboardOpened(int keyboardHeight);
        void onKeyboardClosed(int keyboardHeight);
    }

    private KeyboardListener listener;
    private View rootView;
    /**
     * Last accepted visible height in pixels; 0 means no layout has been seen yet.
     */
    int lastHeight;
    @Deprecated
    public KeyboardHeightWatcher(final Activity activity) {
        this.rootView = activity.getWindow().getDecorView();

        // Set global layout listener
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Get current visible screen size
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                // Holds the visible frame height itself, not a difference between two heights.
                int heightDiff = r.height();

                // First layout: remember the visible height
                if (lastHeight == 0) {
                    lastHeight = heightDiff;
                    return;
                }
                if (lastHeight == heightDiff) {
                    return;
                }

                // Only changes above 400 px count
                if (lastHeight - heightDiff > 400) {
                    // Keyboard opened
                    if (listener != null) {
                        listener.onKeyboardOpened(lastHeight - heightDiff);
                    }

                    lastHeight = heightDiff;
                } else if (heightDiff - lastHeight > 400) {
                    // Keyboard closed
                    if (listener != null) {
                        listener.onKeyboardClosed(heightDiff - lastHeight);
                    }

                    lastHeight = heightDiff;
                }
            }
        });
    }

    public static void addKeyboardListener(Activity activity, KeyboardListener listener) {
        watchKeyboard(activity, listener, true);
    }

    public static void watchKeyboard(Activity activity, KeyboardListener listener, boolean portraitOnly) {
        // 屏幕高度不超过 1280 且 portraitOnly 为 true 时不监听
        if (activity.getResources().getDisplayMetrics().heightPixels > 1280 || !portraitOnly) {
            // The listener is set after the layout listener is registered; layouts before that
            // update lastHeight but notify nobody.
            new KeyboardHeightWatcher(activity).setListener(listener);
        }
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
