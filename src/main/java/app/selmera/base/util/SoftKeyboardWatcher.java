/*
 * Resizes the activity's content view to the visible window height so content stays above the soft
 * keyboard. attach builds a watcher that adds a global-layout listener to the first child of
 * android.R.id.content, and that listener keeps the watcher alive. On each layout pass
 * adjustContentHeight compares the visible height with the last one and, when it changed, sets the
 * content height to either the visible area or the full root height, then requests layout.
 */
package app.selmera.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据可视区域高度调整内容视图高度
 */
@Deprecated
public class SoftKeyboardWatcher {

    private Activity activity;

    private View contentView;

    private FrameLayout.LayoutParams contentParams;

    private int lastVisibleHeight;

    private SoftKeyboardWatcher(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) this.activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        // Read after the listener is added; that is fine because the listener runs only on a later
        // layout pass.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new SoftKeyboardWatcher(activity);
    }

    /**
     * 获取屏幕可视高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The top of the decor view's visible frame is taken as the status bar height.
        int statusBarHeight = r.top;
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, the status bar height is added back, e.g. a frame from 80 to 1200
            // with a status bar of 80 gives 1120 + 80 = 1200.
            return visible.bottom - visible.top + statusBarHeight;
        }
        return visible.bottom - visible.top;
    }

    /**
     * 可视高度变化时调整内容高度
     */
    private void adjustContentHeight() {
        int h = getVisibleHeight();
        // Skipping when the height is unchanged also stops the requestLayout below from triggering
        // layout passes without end.
        if (h != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                int statusBarHeight;
                Rect r = new Rect();
                View v = activity.getWindow().getDecorView();
                v.getWindowVisibleDisplayFrame(r);
                statusBarHeight = r.top;
                rootHeight = rootHeight - statusBarHeight;
            }
            int dh = rootHeight - h;
            // The keyboard counts as shown when the missing height is over a quarter of the root:
            // root 1800 and h 1000 give dh 800 > 450, so the height becomes 1000; dh 100 keeps the
            // full 1800.
            if (dh > rootHeight / 4) {
                contentParams.height = rootHeight - dh;
            } else {
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = h;
        }
    }

}
