/*
 * A FrameLayout added directly to the WindowManager as its own overlay window, which the user can
 * drag around. The constructor fills one LayoutParams object anchored at the top-left, so x and y
 * are offsets from the screen's top-left corner. show and hide add and remove the window, and
 * setWindowLayoutParam and updateLayout change that same object and then apply it. Touches pass to
 * the children until a move exceeds the touch slop. After that the drag is intercepted and each
 * move event places the window under the finger.
 */
package app.selmera.media.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.selmera.comp.videoplayer.util.WindowUtil;

@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * 0 means wrap content; any other value is a size in pixels.
     */
    private int customWidth;
    private int customHeight;
    // 手指按下时的横纵坐标
    private int downRawX, downRawY;
    // 手指按下时相对于自身的矢量坐标
    private int touchOffsetX, touchOffsetY;

    /**
     * The two int arguments become the window's initial x and y, passed through the touch-offset
     * fields.
     */
    public FloatView(@NonNull Context context, int x, int y) {
        this(context, 0, 0, x, y);
    }

    public FloatView(@NonNull Context context, int customWidth, int customHeight, int touchOffsetX, int touchOffsetY) {
        super(context);
        this.customWidth = customWidth;
        this.customHeight = customHeight;
        this.touchOffsetX = touchOffsetX;
        this.touchOffsetY = touchOffsetY;
        initialize();
    }

    private void initialize() {
        createLayoutParams();
    }

    private void createLayoutParams() {
        // 获取WindowManager对象
        windowManager = WindowUtil.getWindowManager(getContext().getApplicationContext());
        // 创建LayoutParams对象
        layoutParams = new WindowManager.LayoutParams();
        // 设置类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 将悬浮窗控件放置在屏幕的左上角
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // 设置宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero keeps WRAP_CONTENT; any other value replaces it.
        if (customWidth != 0) {
            layoutParams.width = customWidth;
        }
        if (customHeight != 0) {
            layoutParams.height = customHeight;
        }
        layoutParams.x = touchOffsetX;
        layoutParams.y = touchOffsetY;
    }

    public boolean show() {
        if (windowManager != null) {
            // isAttachedToWindow exists only from API 19, so older versions check the parent
            // instead and catch any failure of addView. On newer versions this returns true only
            // when this call added the window; on older ones it also returns true when the window
            // was already shown.
            if (Build.VERSION.SDK_INT >= 19) {
                if (!isAttachedToWindow()) {
                    windowManager.addView(this, layoutParams);
                    return true;
                }
            } else {
                try {
                    if (getParent() == null) {
                        windowManager.addView(this, layoutParams);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors show: removeViewImmediate takes the window down at once, and the return value
     * follows the same rules per API level.
     */
    public boolean hide() {
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (isAttachedToWindow()) {
                    windowManager.removeViewImmediate(this);
                    return true;
                }
            } else {
                try {
                    if (getParent() != null) {
                        windowManager.removeViewImmediate(this);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Applies the current layoutParams, including values stored by setWindowLayoutParam, to the
     * shown window.
     */
    public void updateLayout(){
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 监听按下的坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are on the screen, while getX and getY are inside this view, so
                // together they record where in the window the finger grabbed it.
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                touchOffsetX = (int) event.getX();
                // 计算状态栏的高度
                int statusBarHeight = WindowUtil.getStatusBarHeight(getContext());
                // Adding the status bar height here makes later window y values smaller, by that
                // height, than raw y minus the in-view offset.
                touchOffsetY = (int) (event.getY() + statusBarHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getRawX() - downRawX);
                float deltaY = Math.abs(event.getRawY() - downRawY);
                // Intercepting only past the slop lets taps reach child views, while a real drag
                // goes to onTouchEvent.
                return deltaX > ViewConfiguration.get(getContext()).getScaledTouchSlop() || deltaY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Keeps the grabbed point under the finger: raw (300, 500) with offsets (40, 84) gives
            // x 260 and y 416.
            layoutParams.x = (int) event.getRawX() - touchOffsetX;
            layoutParams.y = (int) event.getRawY() - touchOffsetY;
            windowManager.updateViewLayout(this, layoutParams);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only stores the values; call updateLayout or show to apply them.
     */
    public void setWindowLayoutParam(int width, int height, int xPosition, int yPosition) {
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.x = xPosition;
        layoutParams.y = yPosition;
    }
}
