/*
 * Finds the four tip rows under the source view and assigns them to TipGroupLayout's fields,
 * checking that each is of the expected class, and nulls them on unbind. No listeners are set
 * here, because each child row binds its own clicks. TipGroupLayout.initView relies on this step
 * before it passes itself to the doze and permission rows.
 */
package app.selmera.message.components.responsibility;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TipGroupLayout_ViewBinding implements Unbinder {
  private TipGroupLayout target;

  @UiThread
  public TipGroupLayout_ViewBinding(TipGroupLayout target) {
    this(target, target);
  }

  @UiThread
  public TipGroupLayout_ViewBinding(TipGroupLayout target, View source) {
    this.target = target;

    target.pcLoginTipLayout = Utils.findRequiredViewAsType(source, R.id.pcLoginTipLayout, "field 'pcLoginTipLayout'", PcLoginTipLayout.class);
    target.mNetWorkErrorLayout = Utils.findRequiredViewAsType(source, R.id.networkErrorTipLayout, "field 'mNetWorkErrorLayout'", NetworkErrorTipLayout.class);
    target.mDozeTipLayout = Utils.findRequiredViewAsType(source, R.id.dozeTipLayout, "field 'mDozeTipLayout'", DozeTipLayout.class);
    target.mPermissionTipLayout = Utils.findRequiredViewAsType(source, R.id.permissionTipLayout, "field 'mPermissionTipLayout'", PermissionTipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipGroupLayout target = this.target;
    // Throws if the bindings were already cleared, leaving the fields untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pcLoginTipLayout = null;
    target.mNetWorkErrorLayout = null;
    target.mDozeTipLayout = null;
    target.mPermissionTipLayout = null;
  }
}
