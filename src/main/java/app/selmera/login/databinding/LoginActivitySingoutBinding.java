/*
 * Gives typed access to the twenty children of the login_activity_singout layout. These are
 * agreement hint texts, an avatar, a verification code area with its SecurityCodeView, a password
 * area with its PasswordEditText, a Facebook button area and several account and password text
 * links. inflate builds the view tree and hands it to bind, which looks up every id under the
 * LinearLayout root and passes the results to the private constructor. Lookup order differs from
 * field and constructor order: bind starts with can_not_get_code, while that view is the
 * constructor's last argument. Any missing id aborts the whole bind with a NullPointerException,
 * so no instance ever holds a null field.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SecurityCodeView;
import app.selmera.login.R;
import app.selmera.login.components.PasswordEditText;

public final class LoginActivitySingoutBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts the given root to LinearLayout without a check, so a
   * layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeHint2Tv;

  @NonNull
  public final TextView agreeHint3Tv;

  @NonNull
  public final TextView agreeHintTv;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView countTextTv;

  @NonNull
  public final TextView facebookSwitchAccountTv;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final RelativeLayout facebookLayout;

  @NonNull
  public final TextView findPasswordTv;

  @NonNull
  public final Button getCodeButton;

  @NonNull
  public final SecurityCodeView inputCode;

  @NonNull
  public final TextView loginPasswordTv;

  @NonNull
  public final TextView nameOrPhoneTv;

  @NonNull
  public final PasswordEditText passwordInput;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final Button passwordLoginButton;

  @NonNull
  public final TextView switchAccount2Tv;

  @NonNull
  public final TextView switchAccountTv;

  /**
   * Declared last and passed as the constructor's last argument, yet bind looks it up first.
   */
  @NonNull
  public final TextView canNotGetCodeTv;

  /**
   * Parameter order must match the argument order in bind's return statement. Many parameters
   * share the TextView type, so swapping two of them would still compile and bind the wrong view
   * to a field.
   */
  private LoginActivitySingoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreeHint2Tv, @NonNull TextView agreeHint3Tv,
      @NonNull TextView agreeHintTv, @NonNull CircleImageView avatar,
      @NonNull LinearLayout codeLayout, @NonNull TextView countTextTv,
      @NonNull TextView facebookSwitchAccountTv, @NonNull Button facebookButton,
      @NonNull RelativeLayout facebookLayout, @NonNull TextView findPasswordTv,
      @NonNull Button getCodeButton, @NonNull SecurityCodeView inputCode,
      @NonNull TextView loginPasswordTv, @NonNull TextView nameOrPhoneTv,
      @NonNull PasswordEditText passwordInput, @NonNull LinearLayout passwordLayout,
      @NonNull Button passwordLoginButton, @NonNull TextView switchAccount2Tv,
      @NonNull TextView switchAccountTv, @NonNull TextView canNotGetCodeTv) {
    this.rootView = rootView;
    this.agreeHint2Tv = agreeHint2Tv;
    this.agreeHint3Tv = agreeHint3Tv;
    this.agreeHintTv = agreeHintTv;
    this.avatar = avatar;
    this.codeLayout = codeLayout;
    this.countTextTv = countTextTv;
    this.facebookSwitchAccountTv = facebookSwitchAccountTv;
    this.facebookButton = facebookButton;
    this.facebookLayout = facebookLayout;
    this.findPasswordTv = findPasswordTv;
    this.getCodeButton = getCodeButton;
    this.inputCode = inputCode;
    this.loginPasswordTv = loginPasswordTv;
    this.nameOrPhoneTv = nameOrPhoneTv;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.passwordLoginButton = passwordLoginButton;
    this.switchAccount2Tv = switchAccount2Tv;
    this.switchAccountTv = switchAccountTv;
    this.canNotGetCodeTv = canNotGetCodeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySingoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; this is the same as calling the three-argument inflate with null
    // and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySingoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned View is the layout root. When
    // attachToParent is true, the root is added to parent by hand, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.login_activity_singout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySingoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the id names, starting with can_not_get_code. When
    // several views are missing, only the first in this order is reported. For example, with both
    // login_sing_out_avatar and login_sing_out_get_code absent, the break happens at the avatar
    // lookup and the message names the avatar id.
    missingId: {
      id = R.id.can_not_get_code;
      TextView canNotGetCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (canNotGetCodeTv == null) {
        break missingId;
      }

      // The same R.id.login_login_password constant is used by LoginActivitySinginBinding. Lookups
      // search only under this root, so the two layouts do not clash.
      id = R.id.login_login_password;
      TextView loginPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_agree_hint;
      TextView agreeHintTv = ViewBindings.findChildViewById(rootView, id);
      if (agreeHintTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_agree_hint2;
      TextView agreeHint2Tv = ViewBindings.findChildViewById(rootView, id);
      if (agreeHint2Tv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_agree_hint3;
      TextView agreeHint3Tv = ViewBindings.findChildViewById(rootView, id);
      if (agreeHint3Tv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.login_sing_out_code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.login_sing_out_count_text;
      TextView countTextTv = ViewBindings.findChildViewById(rootView, id);
      if (countTextTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_facebook_button;
      Button facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.login_sing_out_facebook_layout;
      RelativeLayout facebookLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookLayout == null) {
        break missingId;
      }

      id = R.id.login_sing_out_facebook_switch_account;
      TextView facebookSwitchAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (facebookSwitchAccountTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_find_password;
      TextView findPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (findPasswordTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_get_code;
      Button getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      // The SecurityCodeView assignment adds a type check. A view with this id but another class
      // throws ClassCastException instead of breaking to the missing-id path.
      id = R.id.login_sing_out_input_code;
      SecurityCodeView inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.login_sing_out_name_or_phone;
      TextView nameOrPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (nameOrPhoneTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_password_input;
      PasswordEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.login_sing_out_password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.login_sing_out_password_login;
      Button passwordLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginButton == null) {
        break missingId;
      }

      id = R.id.login_sing_out_switch_account;
      TextView switchAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountTv == null) {
        break missingId;
      }

      id = R.id.login_sing_out_switch_account2;
      TextView switchAccount2Tv = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount2Tv == null) {
        break missingId;
      }

      // The twenty local views are reordered here into the constructor's parameter order, which
      // follows the field declarations rather than the lookup order above.
      return new LoginActivitySingoutBinding((LinearLayout) rootView, agreeHint2Tv, agreeHint3Tv,
          agreeHintTv, avatar, codeLayout, countTextTv, facebookSwitchAccountTv, facebookButton,
          facebookLayout, findPasswordTv, getCodeButton, inputCode, loginPasswordTv,
          nameOrPhoneTv, passwordInput, passwordLayout, passwordLoginButton, switchAccount2Tv,
          switchAccountTv, canNotGetCodeTv);
    }
    // Reached only through a break. id then holds the first unresolved id, which getResourceName
    // converts into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
