/*
 * Binding companion for MobileEditText. It resolves the number field, code label, clear button and
 * code row by id, with their types checked. unbind() detaches all four from the component.
 */
package app.selmera.login.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MobileEditText_ViewBinding implements Unbinder {
  private MobileEditText target;

  @UiThread
  public MobileEditText_ViewBinding(MobileEditText target) {
    // Uses the component as its own source, so the layout must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public MobileEditText_ViewBinding(MobileEditText target, View source) {
    this.target = target;

    target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.login_mobile_edit, "field 'mMobileEdit'", EditText.class);
    target.mMobileCode = Utils.findRequiredViewAsType(source, R.id.login_mobile_code, "field 'mMobileCode'", TextView.class);
    target.mMobileDelete = Utils.findRequiredViewAsType(source, R.id.login_mobile_delete, "field 'mMobileDelete'", ImageButton.class);
    target.mMobileCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_switch_mobile_code, "field 'mMobileCodeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileEditText target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEdit = null;
    target.mMobileCode = null;
    target.mMobileDelete = null;
    target.mMobileCodeLayout = null;
  }
}
