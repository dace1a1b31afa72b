/*
 * Fills the tipContent and tipSure fields of a TokenInvalidDialogActivity from its layout, and
 * clears them in unbind, which may be called only once.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TokenInvalidDialogActivity_ViewBinding implements Unbinder {
  private TokenInvalidDialogActivity target;

  @UiThread
  public TokenInvalidDialogActivity_ViewBinding(TokenInvalidDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokenInvalidDialogActivity_ViewBinding(TokenInvalidDialogActivity target, View source) {
    // Both views are required; a missing id or a wrong view type throws during construction.
    this.target = target;

    target.tipContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'tipContent'", TextView.class);
    target.tipSure = Utils.findRequiredViewAsType(source, R.id.tip_sure, "field 'tipSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokenInvalidDialogActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipContent = null;
    target.tipSure = null;
  }
}
