/*
 * Binds the login_activity_singin layout, whose root is a LinearLayout, to five typed children: a
 * code button, a password text view, a MobileEditText, a layout container and a language button.
 * Inflation runs through inflate and then bind. bind checks the five ids one after another and
 * throws a NullPointerException with the name of the first id it cannot find.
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
import app.selmera.login.components.MobileEditText;

public final class LoginActivitySinginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button getCodeButton;

  @NonNull
  public final TextView loginPasswordTv;

  @NonNull
  public final MobileEditText mobileEditText;

  @NonNull
  public final LinearLayout registerMobileLayout;

  @NonNull
  public final ImageButton switchLanguageButton;

  private LoginActivitySinginBinding(@NonNull LinearLayout rootView, @NonNull Button getCodeButton,
      @NonNull TextView loginPasswordTv, @NonNull MobileEditText mobileEditText,
      @NonNull LinearLayout registerMobileLayout, @NonNull ImageButton switchLanguageButton) {
    this.rootView = rootView;
    this.getCodeButton = getCodeButton;
    this.loginPasswordTv = loginPasswordTv;
    this.mobileEditText = mobileEditText;
    this.registerMobileLayout = registerMobileLayout;
    this.switchLanguageButton = switchLanguageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySinginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySinginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_activity_singin, parent, false);
    // Attachment is done here rather than by the inflater, so bind always receives the layout root
    // itself and never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySinginBinding bind(@NonNull View rootView) {
    int id;
    // If all five lookups succeed, the return inside the block leaves the method; only a break
    // reaches the throw after it.
    missingId: {
      id = R.id.login_get_code;
      Button getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.login_login_password;
      TextView loginPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTv == null) {
        break missingId;
      }

      id = R.id.login_mobile_edit_text;
      // The assignment to MobileEditText adds a type check. If the layout gives
      // login_mobile_edit_text to a view of another class, this fails with a ClassCastException
      // instead of taking the missing-id path.
      MobileEditText mobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditText == null) {
        break missingId;
      }

      id = R.id.login_register_mobile_layout;
      LinearLayout registerMobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerMobileLayout == null) {
        break missingId;
      }

      id = R.id.login_switch_language;
      ImageButton switchLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (switchLanguageButton == null) {
        break missingId;
      }

      return new LoginActivitySinginBinding((LinearLayout) rootView, getCodeButton, loginPasswordTv,
          mobileEditText, registerMobileLayout, switchLanguageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
