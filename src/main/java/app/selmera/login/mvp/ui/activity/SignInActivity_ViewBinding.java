/*
 * Binds a SignInActivity to its layout: the constructor finds each required view under a root
 * view, casts it, stores it in an activity field, and for clickable views installs a debounced
 * listener that calls one activity method. The views that carry listeners are also kept in this
 * object's fields so unbind can detach them. unbind clears both the activity's fields and those
 * listeners and may run only once.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.SecurityCodeView;
import app.selmera.login.R;
import app.selmera.login.components.MobileEditText;
import app.selmera.login.components.MobileEditText2;
import app.selmera.login.components.PasswordEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean "already cleared".
   */
  private SignInActivity target;

  /**
   * Each of these views is kept only so unbind can remove its listener; some, like
   * viewPasswordBack, have no field in the activity.
   */
  private View viewGetCode;

  private View viewPasswordLogin;

  private View viewLoginPassword;

  private View viewPasswordFind;

  private View viewPasswordBack;

  private View viewBack;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Searches from the window's decor view, so every id in the activity's content can be found;
    // the content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mPasswordAgreeHint = Utils.findRequiredViewAsType(source, R.id.login_password_agree_hint, "field 'mPasswordAgreeHint'", TextView.class);
    target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.login_mobile_edit_text, "field 'mMobileEditText'", MobileEditText.class);
    // A view that is both a field and a click target is found once, then cast, so the field and
    // the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.login_get_code, "field 'mGetCodeButton' and method 'clickGetCode'");
    target.mGetCodeButton = Utils.castView(view, R.id.login_get_code, "field 'mGetCodeButton'", Button.class);
    viewGetCode = view;
    // The debouncing listener ignores a second click that arrives before the first has reset, so a
    // quick double tap calls clickGetCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCode();
      }
    });
    target.mInputCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_code_input_layout, "field 'mInputCodeLayout'", LinearLayout.class);
    target.mInputMobileLayout = Utils.findRequiredViewAsType(source, R.id.login_register_mobile_layout, "field 'mInputMobileLayout'", LinearLayout.class);
    target.mPasswordSingInLayout = Utils.findRequiredViewAsType(source, R.id.login_password_singin, "field 'mPasswordSingInLayout'", LinearLayout.class);
    target.mCountDownSMSText = Utils.findRequiredViewAsType(source, R.id.login_again_get_code, "field 'mCountDownSMSText'", TextView.class);
    target.mShowMobileText = Utils.findRequiredViewAsType(source, R.id.login_mobile_show_text, "field 'mShowMobileText'", TextView.class);
    target.mSecurityCodeView = Utils.findRequiredViewAsType(source, R.id.login_code_input, "field 'mSecurityCodeView'", SecurityCodeView.class);
    target.mMobileEditText2 = Utils.findRequiredViewAsType(source, R.id.login_mobile_edit2, "field 'mMobileEditText2'", MobileEditText2.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.login_password_edit_text, "field 'mPasswordEditText'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.login_password_login, "field 'mLoginButton' and method 'clickButtonPasswordLogin'");
    target.mLoginButton = Utils.castView(view, R.id.login_password_login, "field 'mLoginButton'", Button.class);
    viewPasswordLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonPasswordLogin();
      }
    });
    target.mCanNotGetCodeTv = Utils.findRequiredViewAsType(source, R.id.can_not_get_code, "field 'mCanNotGetCodeTv'", TextView.class);
    // Views bound only for a click method are found without a type cast, because nothing stores
    // them as a typed field.
    view = Utils.findRequiredView(source, R.id.login_password_back, "method 'clickPasswordBack'");
    viewPasswordBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPasswordBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_password, "method 'clickPasswordLogin'");
    viewLoginPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPasswordLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password_find, "method 'clickFindPassword'");
    viewPasswordFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFindPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "method 'clickFirstLayout'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFirstLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads these fields gets null.
    target.mPasswordAgreeHint = null;
    target.mMobileEditText = null;
    target.mGetCodeButton = null;
    target.mInputCodeLayout = null;
    target.mInputMobileLayout = null;
    target.mPasswordSingInLayout = null;
    target.mCountDownSMSText = null;
    target.mShowMobileText = null;
    target.mSecurityCodeView = null;
    target.mMobileEditText2 = null;
    target.mPasswordEditText = null;
    target.mLoginButton = null;
    target.mCanNotGetCodeTv = null;

    // Each listener holds the activity; removing it stops clicks from reaching an activity whose
    // view fields are now null.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewPasswordLogin.setOnClickListener(null);
    viewPasswordLogin = null;
    viewPasswordBack.setOnClickListener(null);
    viewPasswordBack = null;
    viewLoginPassword.setOnClickListener(null);
    viewLoginPassword = null;
    viewPasswordFind.setOnClickListener(null);
    viewPasswordFind = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
