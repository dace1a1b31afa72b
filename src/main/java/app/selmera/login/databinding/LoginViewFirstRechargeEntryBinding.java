/*
 * Binds the login_view_first_recharge_entry layout, whose whole tree is a single
 * LottieAnimationView. inflate creates it and passes it to bind, which needs no child lookups and
 * only checks for null and casts the root.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.login.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A view binding class for the layout `res/layout/login_view_first_recharge_entry.xml`.
 */
public final class LoginViewFirstRechargeEntryBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  private LoginViewFirstRechargeEntryBinding(@NonNull LottieAnimationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  /**
   * The animation view is created without a parent and is not attached.
   */
  @NonNull
  public static LoginViewFirstRechargeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginViewFirstRechargeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attaching, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.login_view_first_recharge_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginViewFirstRechargeEntryBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime. This check turns one into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child views to resolve. The cast throws ClassCastException if the root is not a
    // LottieAnimationView.
    return new LoginViewFirstRechargeEntryBinding((LottieAnimationView) rootView);
  }
}
