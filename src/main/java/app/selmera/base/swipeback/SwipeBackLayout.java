package app.selmera.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it away from the left or right edge; a drag
 * past the threshold (or a fling) finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    /** Told about the drag: its state, the edge it started from and the threshold being passed. */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private int trackingEdge;
    private float scrollPercent;
    private boolean overThresholdNotified;
    private final float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        dragHelper.setMinVelocity(400 * density);
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** Moves the activity's content into this layout, which becomes the decor view's child. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out from the tracked edge and finishes the activity. */
    public void scrollToFinishActivity() {
        if (contentView == null) return;
        int width = contentView.getWidth();
        trackingEdge = (edgeFlags & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
        int left = trackingEdge == EDGE_LEFT ? width : -width;
        overThresholdNotified = true;
        dragHelper.smoothSlideViewTo(contentView, left, 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) return false;
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) return false;
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            boolean edgeTouched = dragHelper.isEdgeTouched(edgeFlags, pointerId);
            if (edgeTouched) {
                trackingEdge = dragHelper.isEdgeTouched(EDGE_LEFT, pointerId) ? EDGE_LEFT : EDGE_RIGHT;
                overThresholdNotified = false;
                for (SwipeListener l : new ArrayList<>(listeners)) l.onEdgeTouch(trackingEdge);
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return edgeFlags & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (trackingEdge == EDGE_LEFT) return Math.min(child.getWidth(), Math.max(left, 0));
            return Math.min(0, Math.max(left, -child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            scrollPercent = Math.abs((float) left / Math.max(1, contentView.getWidth()));
            invalidate();
            if (scrollPercent >= scrollThreshold && !overThresholdNotified) {
                overThresholdNotified = true;
                for (SwipeListener l : new ArrayList<>(listeners)) l.onScrollOverThreshold();
            }
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            if (trackingEdge == EDGE_LEFT && (xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold))) {
                left = width;
            } else if (trackingEdge == EDGE_RIGHT && (xvel < 0 || (xvel == 0 && scrollPercent > scrollThreshold))) {
                left = -width;
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onScrollStateChange(state, scrollPercent);
        }
    }
}
