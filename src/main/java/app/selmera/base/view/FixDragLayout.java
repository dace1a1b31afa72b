/*
 * Watches the touch events headed for its children without ever taking them itself, since it
 * always returns the default intercept result. On down it records the start point. On move it
 * decides, once per gesture, whether the motion is a drag along the axis read from
 * android:orientation (horizontal by default), and while it is, asks the parent not to intercept.
 * Up and cancel end the drag and give interception back to the parent.
 */
package app.selmera.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.R;

/**
 * 按设定方向判断拖动，拖动时阻止父容器拦截触摸事件
 */
public class FixDragLayout extends FrameLayout {

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private float downX = 0f;
    private float downY = 0f;
    private boolean dragging = false;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private int orientation = HORIZONTAL;

    public FixDragLayout(@NonNull Context context) {
        this(context, null);
    }

    public FixDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public FixDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.base_FixDragLayout);
        // Any value other than the two constants leaves the move check unable to set dragging.
        orientation = array.getInt(R.styleable.base_FixDragLayout_android_orientation, HORIZONTAL);
        array.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is detected it stays in force until up or cancel, even if the finger
                // later moves mostly along the other axis.
                if (!dragging) {
                    float dX = Math.abs(event.getX() - downX);
                    float dY = Math.abs(event.getY() - downY);
                    if (orientation == HORIZONTAL) {
                        // 移动距离未超过 touchSlop 时视为点击，不做滑动处理
                        dragging = dX > touchSlop && dX > dY;
                    } else if (orientation == VERTICAL) {
                        dragging = dY > touchSlop && dY > dX;
                    }
                }
                // 只有在滑动的时候才阻止父容器拦截事件
                getParent().requestDisallowInterceptTouchEvent(dragging);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Cancel and up both clear the drag and let the parent intercept the next gesture
                // again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Never intercepts for itself; it only changes what the parent is allowed to do.
        return super.onInterceptTouchEvent(event);
    }
}
