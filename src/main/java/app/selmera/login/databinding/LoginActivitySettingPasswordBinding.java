/*
 * Wraps the login_activity_setting_password layout in typed references to its back button, finish
 * button, two PasswordEditText inputs and its text and layout children. Both inflate overloads
 * route into bind, which walks nine child ids in a fixed order and only builds the binding after
 * all of them resolve. The first id that finds no view stops the walk, and its resource name goes
 * into a NullPointerException. A layout edit that drops or renames one of these ids therefore
 * surfaces at bind time rather than on first use of a field.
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
import app.selmera.login.components.PasswordEditText;

public final class LoginActivitySettingPasswordBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given root view to LinearLayout, so the layout's
   * top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView hintTv;

  /**
   * Kept as a LinearLayout container rather than a text view, and bound from
   * login_setting_password_mobile_layout.
   */
  @NonNull
  public final LinearLayout mobileLayout;

  @NonNull
  public final PasswordEditText confirmPasswordInput;

  @NonNull
  public final PasswordEditText newPasswordInput;

  @NonNull
  public final TextView passTv;

  @NonNull
  public final TextView showTextTv;

  @NonNull
  public final TextView titleTv;

  private LoginActivitySettingPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull Button finishButton, @NonNull TextView hintTv,
      @NonNull LinearLayout mobileLayout, @NonNull PasswordEditText confirmPasswordInput,
      @NonNull PasswordEditText newPasswordInput, @NonNull TextView passTv,
      @NonNull TextView showTextTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.finishButton = finishButton;
    this.hintTv = hintTv;
    this.mobileLayout = mobileLayout;
    this.confirmPasswordInput = confirmPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.passTv = passTv;
    this.showTextTv = showTextTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it even though the view is not
    // attached here. With attachToParent true and parent null, addView throws.
    View root = inflater.inflate(R.layout.login_activity_setting_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySettingPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup. A break skips the
    // constructor and falls through to the throw below with id still set to the view that was not
    // found.
    missingId: {
      id = R.id.login_setting_password_back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_setting_password_finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.login_setting_password_hint;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      id = R.id.login_setting_password_mobile_layout;
      LinearLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.login_setting_password_new_one;
      PasswordEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.login_setting_password_new_two;
      PasswordEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.login_setting_password_pass;
      TextView passTv = ViewBindings.findChildViewById(rootView, id);
      if (passTv == null) {
        break missingId;
      }

      id = R.id.login_setting_password_show_text;
      TextView showTextTv = ViewBindings.findChildViewById(rootView, id);
      if (showTextTv == null) {
        break missingId;
      }

      id = R.id.login_setting_password_title;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new LoginActivitySettingPasswordBinding((LinearLayout) rootView, backButton,
          finishButton, hintTv, mobileLayout, confirmPasswordInput, newPasswordInput, passTv,
          showTextTv, titleTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a missing hint view is reported under login_setting_password_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
