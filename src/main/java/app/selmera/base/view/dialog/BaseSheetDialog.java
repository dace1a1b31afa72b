/*
 * Bottom sheet dialog base class. During construction it inflates the subclass layout, installs it
 * as content and hands it to onViewInflated. It then reads the height of the subclass's content
 * ConstraintLayout into the sheet behavior's peek height and clears the sheet container's
 * background. initContent runs once, at the first onStart.
 */
package app.selmera.base.view.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.R;
import app.selmera.lib.base.util.LogUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * BottomSheetDialog基类
 *
 * 1.子类通过getLayoutId方法返回根布局的layout id。
 * 2.子类通过getContentLayoutId方法返回内容布局的id，内容布局必须是ConstraintLayout，其高度作为peekHeight。
 */

public abstract class BaseSheetDialog extends BottomSheetDialog {

    private static final String logTag = BaseSheetDialog.class.getSimpleName();
    /**
     * 是否已调用initContent
     */
    private boolean initialized = false;

    /**
     * Java runs this field initializer right after super(context) returns, before the subclass's
     * own fields are set. getLayoutId must therefore not rely on subclass instance fields.
     */
    private View contentView = View.inflate(getContext(), getLayoutId(), null);
    BottomSheetBehavior behavior;
    private ConstraintLayout constraintLayout;

    public BaseSheetDialog(@NonNull Context context) {
        super(context);
        //设置自定义布局
        setContentView(contentView);

        // Also runs inside the base constructor, before any subclass field initializers.
        onViewInflated(contentView);

        //要求内容布局是 ConstraintLayout
        try {
            // A cast failure, when the found view is not a ConstraintLayout, lands in this catch,
            // which only logs.
            constraintLayout = contentView.findViewById(getContentLayoutId());
        } catch (Exception e) {
            LogUtils.logDebug("根布局必须是constraintlayout");
        }

        //设置高度
        behavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
        // Passes the layout params height as read, not a measured size. A layout_height of 300 px
        // becomes a 300 px collapsed height.
        behavior.setPeekHeight(constraintLayout.getLayoutParams().height);
        //父容器背景设为透明
        ((View) contentView.getParent()).setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * 获取屏幕的高度
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, not the size reduced by system bars.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取内部view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 首次显示时初始化内容。
     */
    @Override
    protected void onStart() {
        // The flag keeps initContent to the first start, even when the dialog is shown again after
        // being dismissed.
        if (!initialized) {

            initContent();

            initialized = true;
        }
        super.onStart();
    }

    /**
     * 布局加载并设置为内容后回调
     */
    protected abstract void onViewInflated(View bottomSheetContentView);

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 获取内容布局部分的id
     */
    protected abstract int getContentLayoutId();


    /**
     * 首次显示前初始化内容
     */
    protected abstract void initContent();
}
