package app.selmera.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Wraps a horizontally scrolling child inside a ViewPager2: while the child can still scroll in
 * the drag's direction it keeps the drag, otherwise the pager takes it.
 */
public class NestedScrollableHost extends FrameLayout {

    private final int touchSlop;
    private float initialX;
    private float initialY;

    public NestedScrollableHost(Context context) {
        this(context, null);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private ViewPager2 parentPager() {
        ViewParent p = getParent();
        while (p != null && !(p instanceof ViewPager2)) {
            p = p.getParent();
        }
        return (ViewPager2) p;
    }

    private boolean childCanScroll(int orientation, float delta) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) return false;
        int direction = (int) -Math.signum(delta);
        return orientation == ViewPager2.ORIENTATION_HORIZONTAL
                ? child.canScrollHorizontally(direction)
                : child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ViewPager2 pager = parentPager();
        if (pager != null) {
            int orientation = pager.getOrientation();
            if (childCanScroll(orientation, -1f) || childCanScroll(orientation, 1f)) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    initialX = e.getX();
                    initialY = e.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = e.getX() - initialX;
                    float dy = e.getY() - initialY;
                    boolean horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                    float scaledDx = Math.abs(dx) * (horizontal ? 0.5f : 1f);
                    float scaledDy = Math.abs(dy) * (horizontal ? 1f : 0.5f);
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (horizontal == (scaledDy > scaledDx)) {
                            // The drag goes across the pager: let everyone have it.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            // Along the pager: the child keeps it while it can still scroll.
                            getParent().requestDisallowInterceptTouchEvent(
                                    childCanScroll(orientation, horizontal ? dx : dy));
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
