/*
 * Binds the login_view_wy_login_way layout. inflate builds the view tree, and bind finds cancelTv,
 * facebookView and googleView by ID and keeps them with the ConstraintLayout root. A missing child
 * stops binding with an exception that names its ID.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ShadowBackgroundView;
import app.selmera.login.R;

public final class LoginViewWyLoginWayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ShadowBackgroundView facebookView;

  @NonNull
  public final ShadowBackgroundView googleView;

  @NonNull
  public final ConstraintLayout container;

  private LoginViewWyLoginWayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
      @NonNull ShadowBackgroundView facebookView, @NonNull ShadowBackgroundView googleView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.facebookView = facebookView;
    this.googleView = googleView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginViewWyLoginWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginViewWyLoginWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false here because LayoutInflater would otherwise return the parent
    // instead of the new root. The view is added afterwards when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.login_view_wy_login_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginViewWyLoginWayBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception below names the first child not found.
    // For example, it names googleView when cancelTv and facebookView both exist.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.facebookView;
      ShadowBackgroundView facebookView = ViewBindings.findChildViewById(rootView, id);
      if (facebookView == null) {
        break missingId;
      }

      id = R.id.googleView;
      ShadowBackgroundView googleView = ViewBindings.findChildViewById(rootView, id);
      if (googleView == null) {
        break missingId;
      }

      // container needs no lookup because it is the root view itself. container and getRoot()
      // therefore return the same object, and the root must be a ConstraintLayout for either cast.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new LoginViewWyLoginWayBinding((ConstraintLayout) rootView, cancelTv, facebookView,
          googleView, container);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
