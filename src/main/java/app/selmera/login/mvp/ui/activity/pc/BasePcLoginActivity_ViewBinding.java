/*
 * Wires the base activity's cancel button with ButterKnife: the constructor finds the required
 * cancel_tv view under the given root, which is the window's decor view when none is given, and
 * routes debounced clicks to onCancelClick; unbind removes that listener and drops both
 * references.
 */
package app.selmera.login.mvp.ui.activity.pc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BasePcLoginActivity_ViewBinding implements Unbinder {
  private BasePcLoginActivity target;

  private View cancelTvView;

  @UiThread
  public BasePcLoginActivity_ViewBinding(BasePcLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePcLoginActivity_ViewBinding(final BasePcLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onCancelClick'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
