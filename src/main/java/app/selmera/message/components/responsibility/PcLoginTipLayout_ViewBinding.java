/*
 * Looks up the banner container by id under the source view, assigns it to the target's field, and
 * clears that field on unbind. A missing view, or one that is not a LinearLayout, makes the lookup
 * throw.
 */
package app.selmera.message.components.responsibility;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PcLoginTipLayout_ViewBinding implements Unbinder {
  private PcLoginTipLayout target;

  @UiThread
  public PcLoginTipLayout_ViewBinding(PcLoginTipLayout target) {
    this(target, target);
  }

  @UiThread
  public PcLoginTipLayout_ViewBinding(PcLoginTipLayout target, View source) {
    this.target = target;

    target.messagePcLoginLayout = Utils.findRequiredViewAsType(source, R.id.message_pc_login_layout, "field 'messagePcLoginLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLoginTipLayout target = this.target;
    // A repeated unbind throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagePcLoginLayout = null;
  }
}
