/*
 * Wraps the view tree of layout login_activity_send_code and keeps seven required children of it,
 * found by id, in final public fields beside the LinearLayout root. These are a back ImageButton,
 * a get-code Button, a MobileEditText2 inside a LinearLayout, and three TextViews. The inflate
 * methods build the tree and hand it to bind. bind is the only place an instance is created, and
 * it throws NullPointerException naming the first missing id.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;
import app.selmera.login.components.MobileEditText2;

public final class LoginActivitySendCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton loginSendCodeBack;

  @NonNull
  public final Button loginSendCodeGetCode;

  @NonNull
  public final TextView loginSendCodeHint;

  /**
   * If the view under login_send_code_mobile_edit_text is not a MobileEditText2, the assignment in
   * bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MobileEditText2 loginSendCodeMobileEditText;

  /**
   * Bound to its own id, login_send_code_mobile_layout. bind does not check that the edit text
   * sits inside it.
   */
  @NonNull
  public final LinearLayout loginSendCodeMobileLayout;

  @NonNull
  public final TextView loginSendCodePass;

  @NonNull
  public final TextView loginSendCodeTitle;

  private LoginActivitySendCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton loginSendCodeBack, @NonNull Button loginSendCodeGetCode,
      @NonNull TextView loginSendCodeHint, @NonNull MobileEditText2 loginSendCodeMobileEditText,
      @NonNull LinearLayout loginSendCodeMobileLayout, @NonNull TextView loginSendCodePass,
      @NonNull TextView loginSendCodeTitle) {
    this.rootView = rootView;
    this.loginSendCodeBack = loginSendCodeBack;
    this.loginSendCodeGetCode = loginSendCodeGetCode;
    this.loginSendCodeHint = loginSendCodeHint;
    this.loginSendCodeMobileEditText = loginSendCodeMobileEditText;
    this.loginSendCodeMobileLayout = loginSendCodeMobileLayout;
    this.loginSendCodePass = loginSendCodePass;
    this.loginSendCodeTitle = loginSendCodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySendCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySendCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not the parent. A given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.login_activity_send_code, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySendCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run back, get_code, hint, mobile_edit_text, mobile_layout, pass, title. The first
    // null leaves this block with id still naming that view, and the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.login_send_code_back;
      ImageButton loginSendCodeBack = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodeBack == null) {
        break missingId;
      }

      id = R.id.login_send_code_get_code;
      Button loginSendCodeGetCode = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodeGetCode == null) {
        break missingId;
      }

      id = R.id.login_send_code_hint;
      TextView loginSendCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodeHint == null) {
        break missingId;
      }

      id = R.id.login_send_code_mobile_edit_text;
      MobileEditText2 loginSendCodeMobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodeMobileEditText == null) {
        break missingId;
      }

      id = R.id.login_send_code_mobile_layout;
      LinearLayout loginSendCodeMobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodeMobileLayout == null) {
        break missingId;
      }

      id = R.id.login_send_code_pass;
      TextView loginSendCodePass = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodePass == null) {
        break missingId;
      }

      id = R.id.login_send_code_title;
      TextView loginSendCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSendCodeTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven children are found. A root of another type
      // throws ClassCastException here.
      return new LoginActivitySendCodeBinding((LinearLayout) rootView, loginSendCodeBack,
          loginSendCodeGetCode, loginSendCodeHint, loginSendCodeMobileEditText,
          loginSendCodeMobileLayout, loginSendCodePass, loginSendCodeTitle);
    }
    // Turns the int id into its full resource name for the message. For example, a layout missing
    // the title yields a name ending in id/login_send_code_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
