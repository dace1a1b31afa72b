/*
 * Binds the login_fragment_old_sign_in layout, a ConstraintLayout root with a Button, an EditText
 * and two text views, to final fields. bind resolves those four children by id and returns the
 * holder, throwing NullPointerException on the first id it cannot find. inflate inflates the
 * layout first and then calls bind.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginFragmentOldSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from id loginBt; mobileEdit, regionText and titleText come from mobileEt, regionTv and
   * titleTv.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText mobileEdit;

  @NonNull
  public final TextView regionText;

  @NonNull
  public final TextView titleText;

  private LoginFragmentOldSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loginButton, @NonNull EditText mobileEdit, @NonNull TextView regionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.mobileEdit = mobileEdit;
    this.regionText = regionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentOldSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentOldSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.login_fragment_old_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentOldSignInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginBt;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mobileEt;
      EditText mobileEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobileEdit == null) {
        break missingId;
      }

      id = R.id.regionTv;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LoginFragmentOldSignInBinding((ConstraintLayout) rootView, loginButton, mobileEdit,
          regionText, titleText);
    }
    // Reached only through a break; for example, with regionTv absent, loginBt and mobileEt are
    // found, id is left as R.id.regionTv, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
