/*
 * Connects PermissionTipLayout's settings text and cancel button to their click handlers, and
 * removes both listeners in unbind. The target gets no field assignments. The two views are
 * remembered here because unbind has already released the target by the time it clears them.
 */
package app.selmera.message.components.responsibility;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionTipLayout_ViewBinding implements Unbinder {
  private PermissionTipLayout target;

  private View settingViewRef;

  private View cancelViewRef;

  @UiThread
  public PermissionTipLayout_ViewBinding(PermissionTipLayout target) {
    this(target, target);
  }

  @UiThread
  public PermissionTipLayout_ViewBinding(final PermissionTipLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.permission_tip_tv, "method 'onToPermissionSetting'");
    settingViewRef = view;
    // Debounced, so a fast double tap opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToPermissionSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_tip_cancel, "method 'dismissPermissionTip'");
    cancelViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissPermissionTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if unbind has already run, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    settingViewRef.setOnClickListener(null);
    settingViewRef = null;
    cancelViewRef.setOnClickListener(null);
    cancelViewRef = null;
  }
}
