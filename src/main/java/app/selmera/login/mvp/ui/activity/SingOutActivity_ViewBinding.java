/*
 * Binds a SingOutActivity to its layout in the same way: required views are looked up under a root
 * view and cast into activity fields, and clickable views get debounced listeners that call
 * activity methods. Three separate views all call clickSwitchAccount, so that one method handles
 * the switch-account action from several places in the layout. The clickable views are also kept
 * here so that unbind can detach their listeners. unbind clears the activity's fields and all
 * eight listeners and may run only once.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SecurityCodeView;
import app.selmera.login.R;
import app.selmera.login.components.PasswordEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SingOutActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set back to null by unbind; null means the bindings are cleared.
   */
  private SingOutActivity target;

  /**
   * Each of these eight fields holds a view with a listener, so unbind can reach it, including the
   * three switch-account views that have no activity field.
   */
  private View viewGetCode;

  private View viewSwitchLogin;

  private View viewPasswordLogin;

  private View viewFindPassword;

  private View viewFacebookLogin;

  private View viewFacebookSwitchAccount;

  private View viewSwitchAccount;

  private View viewSwitchAccount2;

  @UiThread
  public SingOutActivity_ViewBinding(SingOutActivity target) {
    // Uses the window's decor view as the search root; this works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingOutActivity_ViewBinding(final SingOutActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes this throw, and the quoted field name appears in the
    // error.
    target.mSecurityCodeView = Utils.findRequiredViewAsType(source, R.id.login_sing_out_input_code, "field 'mSecurityCodeView'", SecurityCodeView.class);
    target.mSingOutCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_sing_out_code_layout, "field 'mSingOutCodeLayout'", LinearLayout.class);
    target.mFacebookLayout = Utils.findRequiredViewAsType(source, R.id.login_sing_out_facebook_layout, "field 'mFacebookLayout'", RelativeLayout.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.login_sing_out_password_layout, "field 'mPasswordLayout'", LinearLayout.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.login_sing_out_password_input, "field 'mPasswordEditText'", PasswordEditText.class);
    // Found once and then cast, so mGetCodeButton and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.login_sing_out_get_code, "field 'mGetCodeButton' and method 'clickGetCodeButton'");
    target.mGetCodeButton = Utils.castView(view, R.id.login_sing_out_get_code, "field 'mGetCodeButton'", Button.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCodeButton();
      }
    });
    target.mNameOrNumberText = Utils.findRequiredViewAsType(source, R.id.login_sing_out_name_or_phone, "field 'mNameOrNumberText'", TextView.class);
    target.mCountDownSMSText = Utils.findRequiredViewAsType(source, R.id.login_sing_out_count_text, "field 'mCountDownSMSText'", TextView.class);
    // The view with id login_login_password is stored as a TextView, so any view type that extends
    // TextView passes the cast.
    view = Utils.findRequiredView(source, R.id.login_login_password, "field 'mSwitchLoginText' and method 'clickSwitchLoginWay'");
    target.mSwitchLoginText = Utils.castView(view, R.id.login_login_password, "field 'mSwitchLoginText'", TextView.class);
    viewSwitchLogin = view;
    // A rapid second tap is debounced, so clickSwitchLoginWay is called once for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchLoginWay();
      }
    });
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.login_sing_out_avatar, "field 'mCircleImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.login_sing_out_password_login, "field 'mPasswordLoginButton' and method 'clickPasswordLoginButton'");
    target.mPasswordLoginButton = Utils.castView(view, R.id.login_sing_out_password_login, "field 'mPasswordLoginButton'", Button.class);
    viewPasswordLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPasswordLoginButton();
      }
    });
    // All three agree-hint views are required; if any of them is missing from the layout, binding
    // fails.
    target.agreeHint1 = Utils.findRequiredViewAsType(source, R.id.login_sing_out_agree_hint, "field 'agreeHint1'", TextView.class);
    target.agreeHint2 = Utils.findRequiredViewAsType(source, R.id.login_sing_out_agree_hint2, "field 'agreeHint2'", TextView.class);
    target.agreeHint3 = Utils.findRequiredViewAsType(source, R.id.login_sing_out_agree_hint3, "field 'agreeHint3'", TextView.class);
    target.mCanNotGetCodeTv = Utils.findRequiredViewAsType(source, R.id.can_not_get_code, "field 'mCanNotGetCodeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_sing_out_find_password, "method 'clickFindPasswordButton'");
    viewFindPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFindPasswordButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sing_out_facebook_button, "method 'clickFacebookLogin'");
    viewFacebookLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFacebookLogin();
      }
    });
    // This view and the two after it all call clickSwitchAccount, so that method cannot tell which
    // of the three was tapped.
    view = Utils.findRequiredView(source, R.id.login_sing_out_facebook_switch_account, "method 'clickSwitchAccount'");
    viewFacebookSwitchAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sing_out_switch_account, "method 'clickSwitchAccount'");
    viewSwitchAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sing_out_switch_account2, "method 'clickSwitchAccount'");
    viewSwitchAccount2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingOutActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so a nested or repeated call would see the
    // cleared state.
    this.target = null;

    // Releases the activity's references to its views; code that runs after unbind will read null
    // from them.
    target.mSecurityCodeView = null;
    target.mSingOutCodeLayout = null;
    target.mFacebookLayout = null;
    target.mPasswordLayout = null;
    target.mPasswordEditText = null;
    target.mGetCodeButton = null;
    target.mNameOrNumberText = null;
    target.mCountDownSMSText = null;
    target.mSwitchLoginText = null;
    target.mCircleImageView = null;
    target.mPasswordLoginButton = null;
    target.agreeHint1 = null;
    target.agreeHint2 = null;
    target.agreeHint3 = null;
    target.mCanNotGetCodeTv = null;

    // The listeners hold the activity, so each is removed before its view reference is dropped.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSwitchLogin.setOnClickListener(null);
    viewSwitchLogin = null;
    viewPasswordLogin.setOnClickListener(null);
    viewPasswordLogin = null;
    viewFindPassword.setOnClickListener(null);
    viewFindPassword = null;
    viewFacebookLogin.setOnClickListener(null);
    viewFacebookLogin = null;
    viewFacebookSwitchAccount.setOnClickListener(null);
    viewFacebookSwitchAccount = null;
    viewSwitchAccount.setOnClickListener(null);
    viewSwitchAccount = null;
    viewSwitchAccount2.setOnClickListener(null);
    viewSwitchAccount2 = null;
  }
}
