/*
 * Keeps one app-wide floating overlay window and moves a caller's view in and out of it. The
 * singleton builds a FloatView on the application context at position 0,0. attachView takes the
 * view from its current parent, adds it as the window's child and shows the window. detachView
 * empties and hides the window, and the attached flag turns repeat calls into no-ops. The size and
 * position setters only store window parameters, and updateLayout pushes them to a shown window;
 * requestPermission asks for the overlay permission before anything is shown.
 */
package app.selmera.media.video.manager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.media.video.view.FloatView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

/**
 * 小浮框管理
 */
public class FloatWindowManager {

    /**
     * Created lazily by getInstance, which checks it twice so the lock is only taken while it is
     * still null.
     */
    private static FloatWindowManager instance;

    private FloatView floatView;

    /**
     * True between attachView and detachView, which keeps the view from being added or removed
     * twice.
     */
    private boolean attached;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private FloatWindowManager() {
        floatView = new FloatView(BaseApplication.getContext(), 0, 0);
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * A view can have only one parent, so it must leave any ViewGroup it sits in before
     * FloatView.addView will accept it.
     */
    private void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Nullable
    public View getContentView() {
        // The window holds at most the one view that attachView added, so child 0 is that view;
        // null is returned when nothing is attached.
        if (floatView != null && floatView.getChildCount() > 0) {
            return floatView.getChildAt(0);
        }
        return null;
    }

    /**
     * callback must not be null; one of its two methods is called from the permission library's
     * result.
     */
    public void requestPermission(final PermissionCallback callback) {
        // 申请悬浮窗权限
        AndPermission.with(BaseApplication.getContext())
                .overlay()
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        callback.onGranted();
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        callback.onDenied();
                    }
                })
                .start();
    }

    public void updateLayoutParams(int width, int height, int x, int y) {
        floatView.setWindowLayoutParam(width, height, x, y);
    }

    /**
     * Measuring with UNSPECIFIED gives the view's natural size. For example, a screen width of
     * 1080 and a measured width of 360 give x = 1080 - 360 - 0 = 720 at y 0. Only the stored
     * parameters change; call updateLayout or show the window to apply them.
     */
    public void positionViewTopRight(View view) {
        int marginRight = 0;
        int finalXPosition;
        int finalYPosition = 0; // （top = 0）

        int systemScreenWidth = ScreenUtil2.getSystemScreenWidthWithContext(BaseApplication.getContext());

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 视图宽高
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();

        // 计算视图的 x 坐标，确保右边缘距离屏幕右侧有固定的边距

        finalXPosition = systemScreenWidth - viewWidth - marginRight;

        // 更新悬浮窗口的参数
        floatView.setWindowLayoutParam(viewWidth, viewHeight, finalXPosition, finalYPosition);
    }

    public void attachView(View view) {
        // A second attach is ignored even for a different view, so call detachView first to swap
        // the content.
        if (attached) {
            return;
        }
        removeFromParent(view);
        floatView.addView(view);
        floatView.show();
        attached = true;
    }


    public void detachView() {
        if (!attached) {
            return;
        }
        floatView.removeAllViews();
        floatView.hide();
        attached = false;
    }

    public void updateLayout() {
        floatView.updateLayout();
    }
}
