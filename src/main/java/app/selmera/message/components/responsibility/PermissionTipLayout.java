/*
 * A tip row shown while ClickHelper reports that the permission is missing and the user has not
 * dismissed the tip in this process. Tapping the text opens the permission settings through
 * ForegroundChecker. Tapping cancel sets the static dismissed flag and, if a parent was registered
 * through the weak reference, asks that TipGroupLayout to recompute visibility.
 */
package app.selmera.message.components.responsibility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.selmera.base.manager.ForegroundChecker;
import app.selmera.lib.base.util.ClickHelper;
import app.selmera.message.R;
import app.selmera.message.R2;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

public class PermissionTipLayout extends LinearLayout {

    private static final String TAG = "PermissionTipLayout";

    /**
     * Static and held only in memory, so dismissal covers every instance until the process
     * restarts, unlike the doze tip's stored preference.
     */
    public static boolean dismissed = false;

    private WeakReference<TipGroupLayout> parentReference;

    public PermissionTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public PermissionTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PermissionTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_layout_permission_tip, this);
        ButterKnife.bind(this);
    }

    public boolean shouldShow() {
        return !ClickHelper.hasPermission(getContext()) && !dismissed;
    }

    @OnClick(R2.id.permission_tip_cancel)
    public void dismissPermissionTip() {
        // Set before the parent is notified, so shouldShow returns false during its recomputation.
        dismissed = true;
        if (parentReference != null && parentReference.get() != null) {
            parentReference.get().updateVisibility();
        }
    }

    @OnClick(R2.id.permission_tip_tv)
    public void onToPermissionSetting() {
        ForegroundChecker.openPermissionSetting(getContext());
    }

    /**
     * 设置父容器的引用，如果设置成功，dismiss时让父容器决定隐藏
     *
     * @param tl tip group layout
     */
    public void setDependParentReference(TipGroupLayout tl) {
        this.parentReference = new WeakReference<>(tl);
    }
}
