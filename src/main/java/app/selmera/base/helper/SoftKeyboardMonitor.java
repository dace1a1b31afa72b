/*
 * Watches the activity's decor view on every global layout pass and measures the hidden strip
 * below the visible window frame as root height minus visible-frame bottom. Each measurement is
 * compared with lastHeight, and growth or shrinkage is reported through onKeyboardShown or
 * onKeyboardHidden of a KeyboardListener. The two constructors differ only in the handler they
 * register: one classifies each new measurement, the other classifies by a height taken once at
 * construction. Events are dropped until setListener supplies a listener.
 */
package app.selmera.base.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.selmera.lib.base.util.LogUtils;

@Deprecated
public class SoftKeyboardMonitor {

    /**
     * Rewritten on each pass; it decides whether a shrinking strip is reported as shown or hidden.
     */
    private int keyboardHeight;
    /**
     * Starting at 0 makes the first positive measurement report as shown.
     */
    private int lastHeight = 0;
    /**
     * Starts true and is only ever set to false here; it is passed to the listener unchanged.
     */
    private boolean visible = true;
    private KeyboardListener listener;
    private boolean initialized = true;
    /**
     * Measured by the two-argument constructor; the one-argument constructor leaves it 0.
     */
    private int initialHeight;

    public SoftKeyboardMonitor(FragmentActivity activity) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> dispatchLayoutChange(rootView));
    }

    public SoftKeyboardMonitor(FragmentActivity activity, boolean initialized) {
        final View rootView = activity.getWindow().getDecorView();
        // Taken before the listener is registered, so it reflects the layout at construction time.
        initialHeight = computeVisibleHeight(activity);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> dispatchLayoutChangeWithInit(rootView));
    }

    private void dispatchLayoutChange(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;
        Log.d("KeyboardMonitor", "rootInvisibleHeight=" + rootInvisibleHeight);

        // Only heights strictly between 0 and 500 pixels are kept: 120 sets keyboardHeight to 120
        // and clears visible, while 0 or 800 set keyboardHeight to 0.
        if (rootInvisibleHeight > 0 && rootInvisibleHeight < 500) {
            keyboardHeight = rootInvisibleHeight;
            visible = false;
        } else {
            keyboardHeight = 0;
        }

        if (lastHeight != rootInvisibleHeight) {
            if (lastHeight < rootInvisibleHeight) {
                lastHeight = rootInvisibleHeight;
                if (listener != null) {
                    listener.onKeyboardShown(rootInvisibleHeight, visible);
                }
            } else if (lastHeight > rootInvisibleHeight) {
                // A shrink reports hidden only when the new height equals keyboardHeight, which
                // holds for any height under 500: 800 to 120 or 800 to 0 calls
                // onKeyboardHidden(800, ...), while 900 to 600 calls onKeyboardShown(600, ...).
                if (rootInvisibleHeight != keyboardHeight) {
                    if (listener != null) {
                        listener.onKeyboardShown(rootInvisibleHeight, visible);
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyboardHidden(lastHeight, visible);
                    }
                }
                // Updated after the callback so onKeyboardHidden receives the height from before
                // the shrink.
                lastHeight = rootInvisibleHeight;
            }
        }
    }

    private void dispatchLayoutChangeWithInit(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;
        Log.d("KeyboardMonitor", "rootInvisibleHeight=" + rootInvisibleHeight);

        // Tests the construction-time height, not the current one. If that height was in range,
        // keyboardHeight copies every new measurement, so every shrink reports hidden. Otherwise
        // keyboardHeight is 0, so 900 to 120 reports shown(120) and only a shrink to 0 reports
        // hidden.
        if (initialHeight > 0 && initialHeight < 500) {
            keyboardHeight = rootInvisibleHeight;
            visible = false;
        } else {
            keyboardHeight = 0;
        }

        if (lastHeight != rootInvisibleHeight) {
            if (lastHeight < rootInvisibleHeight) {
                lastHeight = rootInvisibleHeight;
                if (listener != null) {
                    listener.onKeyboardShown(rootInvisibleHeight, visible);
                }
            } else if (lastHeight > rootInvisibleHeight) {
                if (rootInvisibleHeight != keyboardHeight) {
                    if (listener != null) {
                        listener.onKeyboardShown(rootInvisibleHeight, visible);
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyboardHidden(lastHeight, visible);
                    }
                }
                lastHeight = rootInvisibleHeight;
            }
        }
    }

    private int computeVisibleHeight(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rootView.getRootView().getHeight() - rect.bottom;
        LogUtils.logDebug("visible height=" + height);
        return height;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
