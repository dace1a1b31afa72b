/*
 * Copies the two child views of ItemSystemNoticeView into its fields by id, and clears those
 * fields again on unbind. The one-argument constructor searches inside the target itself. Both
 * lookups are required, so a missing view or one of the wrong type fails while the binding is
 * constructed.
 */
package app.selmera.message.components.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemSystemNoticeView_ViewBinding implements Unbinder {
  private ItemSystemNoticeView target;

  @UiThread
  public ItemSystemNoticeView_ViewBinding(ItemSystemNoticeView target) {
    this(target, target);
  }

  @UiThread
  public ItemSystemNoticeView_ViewBinding(ItemSystemNoticeView target, View source) {
    this.target = target;

    target.systemWarnIv = Utils.findRequiredViewAsType(source, R.id.systemWarnIv, "field 'systemWarnIv'", ImageView.class);
    target.systemContentTv = Utils.findRequiredViewAsType(source, R.id.systemContentTv, "field 'systemContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSystemNoticeView target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemWarnIv = null;
    target.systemContentTv = null;
  }
}
