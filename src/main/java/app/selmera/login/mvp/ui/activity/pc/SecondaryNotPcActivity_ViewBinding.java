/*
 * Extends the base binding, so super first wires the cancel click, then this class fills the
 * activity's seven view fields from the same root and routes debounced clicks on multi_function_tv
 * to onMultiFunctionClick. unbind clears these fields and that listener before handing off to the
 * base unbind.
 */
package app.selmera.login.mvp.ui.activity.pc;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import app.selmera.base.view.CircleImageView;
import app.selmera.login.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecondaryNotPcActivity_ViewBinding extends BasePcLoginActivity_ViewBinding {
  /**
   * Kept apart from the base class's private target so each level can detect its own repeated
   * unbind.
   */
  private SecondaryNotPcActivity target2;

  private View multiFunctionTvView;

  @UiThread
  public SecondaryNotPcActivity_ViewBinding(SecondaryNotPcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondaryNotPcActivity_ViewBinding(final SecondaryNotPcActivity target, View source) {
    super(target, source);

    target2 = target;

    View view;
    target.scanAvatarCiv = Utils.findRequiredViewAsType(source, R.id.scan_avatar_civ, "field 'scanAvatarCiv'", CircleImageView.class);
    target.operationSuccessLl = Utils.findRequiredViewAsType(source, R.id.operation_success_ll, "field 'operationSuccessLl'", LinearLayout.class);
    target.scanNameTv = Utils.findRequiredViewAsType(source, R.id.scan_name_tv, "field 'scanNameTv'", AppCompatTextView.class);
    target.confirmHintTv = Utils.findRequiredViewAsType(source, R.id.confirm_hint_tv, "field 'confirmHintTv'", AppCompatTextView.class);
    target.operationFailTv = Utils.findRequiredViewAsType(source, R.id.operation_fail_tv, "field 'operationFailTv'", AppCompatTextView.class);
    // Looked up once as a plain view so the same instance is cast into the field and also kept for
    // removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.multi_function_tv, "field 'multiFunctionTv' and method 'onMultiFunctionClick'");
    target.multiFunctionTv = Utils.castView(view, R.id.multi_function_tv, "field 'multiFunctionTv'", AppCompatTextView.class);
    multiFunctionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMultiFunctionClick(p0);
      }
    });
    // Found again here because the base binding only attaches the cancel click listener and does
    // not fill this field.
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared at once while the local still reaches the
    // activity's views below.
    SecondaryNotPcActivity target = target2;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target2 = null;

    target.scanAvatarCiv = null;
    target.operationSuccessLl = null;
    target.scanNameTv = null;
    target.confirmHintTv = null;
    target.operationFailTv = null;
    target.multiFunctionTv = null;
    target.cancelTv = null;

    multiFunctionTvView.setOnClickListener(null);
    multiFunctionTvView = null;

    // Runs last, after this level's fields and listener are cleared; on a repeated unbind the
    // check above throws before super is reached.
    super.unbind();
  }
}
