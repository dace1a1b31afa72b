/*
 * Connects a SexSelectButton to the icon button and text view in its layout by resource id, and
 * later detaches them. The one-argument constructor searches the target itself.
 * findRequiredViewAsType throws when a view is absent or is of another type.
 */
package app.selmera.login.components;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SexSelectButton_ViewBinding implements Unbinder {
  private SexSelectButton target;

  @UiThread
  public SexSelectButton_ViewBinding(SexSelectButton target) {
    this(target, target);
  }

  @UiThread
  public SexSelectButton_ViewBinding(SexSelectButton target, View source) {
    this.target = target;

    target.mIconButton = Utils.findRequiredViewAsType(source, R.id.login_sex_icon, "field 'mIconButton'", ImageButton.class);
    target.mSexText = Utils.findRequiredViewAsType(source, R.id.login_sex_text, "field 'mSexText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectButton target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconButton = null;
    target.mSexText = null;
  }
}
