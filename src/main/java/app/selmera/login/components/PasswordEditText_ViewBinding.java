/*
 * Binding companion for PasswordEditText. It resolves the edit field, visibility toggle, clear
 * button and label by id with type checks, and unbind() releases them.
 */
package app.selmera.login.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PasswordEditText_ViewBinding implements Unbinder {
  private PasswordEditText target;

  @UiThread
  public PasswordEditText_ViewBinding(PasswordEditText target) {
    // Uses the component as its own source, so the children must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public PasswordEditText_ViewBinding(PasswordEditText target, View source) {
    this.target = target;

    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'mPasswordEditText'", EditText.class);
    target.mStatusButton = Utils.findRequiredViewAsType(source, R.id.login_password_see_status, "field 'mStatusButton'", ImageButton.class);
    target.mPasswordDelete = Utils.findRequiredViewAsType(source, R.id.login_password_delete, "field 'mPasswordDelete'", ImageButton.class);
    target.mLabelText = Utils.findRequiredViewAsType(source, R.id.login_password_label, "field 'mLabelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordEditText target = this.target;
    // Throws if bindings were already cleared; otherwise the target is dropped before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordEditText = null;
    target.mStatusButton = null;
    target.mPasswordDelete = null;
    target.mLabelText = null;
  }
}
