/*
 * Wraps the login_code_input layout, whose LinearLayout root holds an ImageButton, a
 * SecurityCodeView from the base module and three text views. bind resolves the children by id in
 * sequence and builds the holder, while inflate first inflates the layout and then calls bind.
 * Either path throws NullPointerException naming the first missing id.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SecurityCodeView;
import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginCodeInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView canNotGetCode;

  @NonNull
  public final TextView loginAgainGetCode;

  @NonNull
  public final ImageButton loginBack;

  @NonNull
  public final SecurityCodeView loginCodeInput;

  /**
   * bind fills this field with the root itself, so it and getRoot() return the same LinearLayout
   * object.
   */
  @NonNull
  public final LinearLayout loginInputLayout;

  @NonNull
  public final TextView mobileShowText;

  private LoginCodeInputBinding(@NonNull LinearLayout rootView, @NonNull TextView canNotGetCode,
      @NonNull TextView loginAgainGetCode, @NonNull ImageButton loginBack,
      @NonNull SecurityCodeView loginCodeInput, @NonNull LinearLayout loginInputLayout,
      @NonNull TextView mobileShowText) {
    this.rootView = rootView;
    this.canNotGetCode = canNotGetCode;
    this.loginAgainGetCode = loginAgainGetCode;
    this.loginBack = loginBack;
    this.loginCodeInput = loginCodeInput;
    this.loginInputLayout = loginInputLayout;
    this.mobileShowText = mobileShowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that parent only supplies layout params;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.login_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginCodeInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go can_not_get_code, login_again_get_code, login_back, login_code_input, then
    // login_mobile_show_text; a null at any step breaks out with id set to that step's id.
    missingId: {
      id = R.id.can_not_get_code;
      TextView canNotGetCode = ViewBindings.findChildViewById(rootView, id);
      if (canNotGetCode == null) {
        break missingId;
      }

      id = R.id.login_again_get_code;
      TextView loginAgainGetCode = ViewBindings.findChildViewById(rootView, id);
      if (loginAgainGetCode == null) {
        break missingId;
      }

      id = R.id.login_back;
      ImageButton loginBack = ViewBindings.findChildViewById(rootView, id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.login_code_input;
      SecurityCodeView loginCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeInput == null) {
        break missingId;
      }

      // The root is taken as this view with no lookup and no null check, so it can never be the
      // reported missing id; a root that is not a LinearLayout fails here with ClassCastException
      // instead.
      LinearLayout loginInputLayout = (LinearLayout) rootView;

      id = R.id.login_mobile_show_text;
      TextView mobileShowText = ViewBindings.findChildViewById(rootView, id);
      if (mobileShowText == null) {
        break missingId;
      }

      return new LoginCodeInputBinding((LinearLayout) rootView, canNotGetCode, loginAgainGetCode,
          loginBack, loginCodeInput, loginInputLayout, mobileShowText);
    }
    // Example: if only login_mobile_show_text is absent, the four earlier lookups succeed, id ends
    // as R.id.login_mobile_show_text, and the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
