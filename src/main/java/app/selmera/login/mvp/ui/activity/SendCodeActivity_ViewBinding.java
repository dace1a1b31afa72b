/*
 * Binds the send-code screen's views and click handlers onto a SendCodeActivity, and later
 * releases them. The constructor looks up each view by id under a root view and stores the typed
 * view in the activity's fields. It wires four views to the activity's clickBack, clickCodeBack,
 * clickGetCode and clickPass methods, and keeps its own reference to each of those views so unbind
 * can detach the listeners. unbind clears the target and every field the constructor set, and it
 * may run only once per binding.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.SecurityCodeView;
import app.selmera.login.R;
import app.selmera.login.components.MobileEditText2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendCodeActivity_ViewBinding implements Unbinder {

  private SendCodeActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view instance that received
   * it.
   */
  private View backButtonView;

  private View codeBackButtonView;

  private View getCodeButtonView;

  private View passButtonView;

  @UiThread
  public SendCodeActivity_ViewBinding(SendCodeActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendCodeActivity_ViewBinding(final SendCodeActivity target, View source) {
    this.target = target;

    View view;

    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field or method in that error message.
    target.mInputCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_code_input_layout, "field 'mInputCodeLayout'", LinearLayout.class);
    target.mSendCodeMobileLayout = Utils.findRequiredViewAsType(source, R.id.login_send_code_mobile_layout, "field 'mSendCodeMobileLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.login_send_code_back, "field 'mBackButton' and method 'clickBack'");
    target.mBackButton = Utils.castView(view, R.id.login_send_code_back, "field 'mBackButton'", ImageButton.class);
    backButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });

    view = Utils.findRequiredView(source, R.id.login_back, "field 'mCodeBackButton' and method 'clickCodeBack'");
    target.mCodeBackButton = Utils.castView(view, R.id.login_back, "field 'mCodeBackButton'", ImageButton.class);
    codeBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCodeBack();
      }
    });

    target.mSendCodeTitle = Utils.findRequiredViewAsType(source, R.id.login_send_code_title, "field 'mSendCodeTitle'", TextView.class);
    target.mSendCodeHint = Utils.findRequiredViewAsType(source, R.id.login_send_code_hint, "field 'mSendCodeHint'", TextView.class);
    target.mMobileEditText2 = Utils.findRequiredViewAsType(source, R.id.login_send_code_mobile_edit_text, "field 'mMobileEditText2'", MobileEditText2.class);

    view = Utils.findRequiredView(source, R.id.login_send_code_get_code, "field 'mGetCodeButton' and method 'clickGetCode'");
    target.mGetCodeButton = Utils.castView(view, R.id.login_send_code_get_code, "field 'mGetCodeButton'", Button.class);
    getCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCode();
      }
    });

    target.mSecurityCodeView = Utils.findRequiredViewAsType(source, R.id.login_code_input, "field 'mSecurityCodeView'", SecurityCodeView.class);
    target.mCountDownSMSText = Utils.findRequiredViewAsType(source, R.id.login_again_get_code, "field 'mCountDownSMSText'", TextView.class);
    target.mShowMobileText = Utils.findRequiredViewAsType(source, R.id.login_mobile_show_text, "field 'mShowMobileText'", TextView.class);
    target.mCanNotGetCodeTv = Utils.findRequiredViewAsType(source, R.id.can_not_get_code, "field 'mCanNotGetCodeTv'", TextView.class);

    // The pass view is wired for clicks only and is not stored in any activity field, so unbind
    // has no target field to null for it.
    view = Utils.findRequiredView(source, R.id.login_send_code_pass, "method 'clickPass'");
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
    SendCodeActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputCodeLayout = null;
    target.mSendCodeMobileLayout = null;
    target.mBackButton = null;
    target.mCodeBackButton = null;
    target.mSendCodeTitle = null;
    target.mSendCodeHint = null;
    target.mMobileEditText2 = null;
    target.mGetCodeButton = null;
    target.mSecurityCodeView = null;
    target.mCountDownSMSText = null;
    target.mShowMobileText = null;
    target.mCanNotGetCodeTv = null;

    // Listeners are removed through the views stored here, because the activity's own fields were
    // nulled just above.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    codeBackButtonView.setOnClickListener(null);
    codeBackButtonView = null;
    getCodeButtonView.setOnClickListener(null);
    getCodeButtonView = null;
    passButtonView.setOnClickListener(null);
    passButtonView = null;
  }
}
