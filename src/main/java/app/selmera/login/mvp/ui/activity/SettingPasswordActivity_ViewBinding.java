/*
 * Binds the password screen's title, hint, two password fields, finish button and phone text onto
 * a SettingPasswordActivity, and wires three views to clickOk, clickBack and clickPass. The
 * constructor stores each clicked view so unbind can later remove its listener, and unbind clears
 * the activity's fields. unbind may be called only once per binding.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;
import app.selmera.login.components.PasswordEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingPasswordActivity_ViewBinding implements Unbinder {

  private SettingPasswordActivity target;

  private View okButtonView;

  private View backButtonView;

  private View passButtonView;

  @UiThread
  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
    // Searches the whole window decor view, so every id must exist in the activity's layout or the
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPasswordActivity_ViewBinding(final SettingPasswordActivity target, View source) {
    this.target = target;

    View view;

    target.mSettingPasswordTitle = Utils.findRequiredViewAsType(source, R.id.login_setting_password_title, "field 'mSettingPasswordTitle'", TextView.class);
    target.mSettingPasswordHint = Utils.findRequiredViewAsType(source, R.id.login_setting_password_hint, "field 'mSettingPasswordHint'", TextView.class);
    target.mPasswordEditTextOne = Utils.findRequiredViewAsType(source, R.id.login_setting_password_new_one, "field 'mPasswordEditTextOne'", PasswordEditText.class);
    target.mPasswordEditTextTwo = Utils.findRequiredViewAsType(source, R.id.login_setting_password_new_two, "field 'mPasswordEditTextTwo'", PasswordEditText.class);

    // The finish button is both a field and a click target, so the same found view is cast into
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.login_setting_password_finish_button, "field 'mOkButton' and method 'clickOk'");
    target.mOkButton = Utils.castView(view, R.id.login_setting_password_finish_button, "field 'mOkButton'", Button.class);
    okButtonView = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a double tap
    // reaches clickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });

    target.mShowMobileText = Utils.findRequiredViewAsType(source, R.id.login_setting_password_show_text, "field 'mShowMobileText'", TextView.class);

    // Back and pass are wired for clicks only and have no activity field to set or clear.
    view = Utils.findRequiredView(source, R.id.login_setting_password_back, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });

    view = Utils.findRequiredView(source, R.id.login_setting_password_pass, "method 'clickPass'");
    passButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPasswordActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the views
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingPasswordTitle = null;
    target.mSettingPasswordHint = null;
    target.mPasswordEditTextOne = null;
    target.mPasswordEditTextTwo = null;
    target.mOkButton = null;
    target.mShowMobileText = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    passButtonView.setOnClickListener(null);
    passButtonView = null;
  }
}
