/*
 * Attaches DozeTipLayout's click handlers to the cancel button and to the whole tip row found
 * under the source view, and removes them in unbind. It sets no fields on the target. It remembers
 * only the two views that have listeners, so unbind can clear them after dropping the target.
 */
package app.selmera.message.components.responsibility;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DozeTipLayout_ViewBinding implements Unbinder {
  private DozeTipLayout target;

  private View cancelViewRef;

  private View layoutViewRef;

  @UiThread
  public DozeTipLayout_ViewBinding(DozeTipLayout target) {
    this(target, target);
  }

  @UiThread
  public DozeTipLayout_ViewBinding(final DozeTipLayout target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if this id is missing from the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.tip_cancel, "method 'dismissDozeTip'");
    cancelViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDozeTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_doze_tip_layout, "method 'onToDozeSetting'");
    layoutViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDozeSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelViewRef.setOnClickListener(null);
    cancelViewRef = null;
    layoutViewRef.setOnClickListener(null);
    layoutViewRef = null;
  }
}
