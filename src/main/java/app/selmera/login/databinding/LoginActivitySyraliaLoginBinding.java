/*
 * Inflates or wraps this layout and returns a binding around its root. Inflation hands the new
 * root straight to bind, which only checks it for null and casts it.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.login.R;

/**
 * Binding for login_activity_syralia_login, which exposes no child views, only its root.
 */
public final class LoginActivitySyraliaLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoginActivitySyraliaLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySyraliaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySyraliaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root is returned rather than parent.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.login_activity_syralia_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySyraliaLoginBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is the only guard against a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new LoginActivitySyraliaLoginBinding((LinearLayout) rootView);
  }
}
