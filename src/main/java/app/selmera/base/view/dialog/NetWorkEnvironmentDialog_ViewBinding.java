/*
 * ButterKnife binding for NetWorkEnvironmentDialog. It looks up the dialog's four view fields by
 * id under a source view and routes clicks on the two buttons and the checkbox to onViewClicked
 * through debouncing listeners. It keeps the clicked views so that unbind can clear the dialog's
 * fields and detach those listeners. A binding can be unbound only once.
 */
package app.selmera.base.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetWorkEnvironmentDialog_ViewBinding implements Unbinder {
  private NetWorkEnvironmentDialog target;

  private View beCancelView;
  private View beSureView;
  private View noHintView;

  @UiThread
  public NetWorkEnvironmentDialog_ViewBinding(NetWorkEnvironmentDialog target) {
    // Uses the dialog window's decor view as the source, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }


  @UiThread
  public NetWorkEnvironmentDialog_ViewBinding(final NetWorkEnvironmentDialog target, View source) {
    this.target = target;

    View view;
    // Throws with this description when the id is missing or the view has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.beCancel, "field 'beCancel' and method 'onViewClicked'");
    target.beCancel = Utils.castView(view, R.id.beCancel, "field 'beCancel'", Button.class);
    // Kept only so unbind can remove the listener later.
    beCancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beSure, "field 'beSure' and method 'onViewClicked'");
    target.beSure = Utils.castView(view, R.id.beSure, "field 'beSure'", Button.class);
    beSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox id no_hint_button binds to the field beAgainShow.
    view = Utils.findRequiredView(source, R.id.no_hint_button, "field 'beAgainShow' and method 'onViewClicked'");
    target.beAgainShow = Utils.castView(view, R.id.no_hint_button, "field 'beAgainShow'", CheckBox.class);
    noHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWorkEnvironmentDialog target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.beCancel = null;
    target.beSure = null;
    target.beAgainShow = null;

    // Detaches the listeners so the views no longer reach the dialog through them.
    beCancelView.setOnClickListener(null);
    beCancelView = null;
    beSureView.setOnClickListener(null);
    beSureView = null;
    noHintView.setOnClickListener(null);
    noHintView = null;
  }
}
