/*
 * Binding companion for NameEditText. It looks up the edit field and clear button with type checks
 * and the divider as a plain view; unbind() nulls all three.
 */
package app.selmera.login.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NameEditText_ViewBinding implements Unbinder {
  private NameEditText target;

  @UiThread
  public NameEditText_ViewBinding(NameEditText target) {
    this(target, target);
  }

  @UiThread
  public NameEditText_ViewBinding(NameEditText target, View source) {
    this.target = target;

    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.login_name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDelete = Utils.findRequiredViewAsType(source, R.id.login_name_delete, "field 'mNameDelete'", ImageButton.class);
    // Fetched untyped because the field is declared as a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NameEditText target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEdit = null;
    target.mNameDelete = null;
    target.line = null;
  }
}
