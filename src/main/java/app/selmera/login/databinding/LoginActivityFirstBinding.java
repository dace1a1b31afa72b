/*
 * Holds typed references to the views of login_activity_first: an animation, a duration label, a
 * picture, and a skip label inside its own container. Callers either inflate the layout, which
 * hands the new root to bind, or call bind on a view that is already inflated. bind looks up each
 * child by id and throws if any is absent, so a returned binding never carries a null field.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

import com.airbnb.lottie.LottieAnimationView;

public final class LoginActivityFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView splashAnimation;

  @NonNull
  public final TextView splashDuration;

  @NonNull
  public final ImageView splashPicture;

  @NonNull
  public final TextView splashSkip;

  @NonNull
  public final ConstraintLayout splashSkipParent;

  private LoginActivityFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView splashAnimation, @NonNull TextView splashDuration,
      @NonNull ImageView splashPicture, @NonNull TextView splashSkip,
      @NonNull ConstraintLayout splashSkipParent) {
    this.rootView = rootView;
    this.splashAnimation = splashAnimation;
    this.splashDuration = splashDuration;
    this.splashPicture = splashPicture;
    this.splashSkip = splashSkip;
    this.splashSkipParent = splashSkipParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which is what bind needs,
    // while a non-null parent still supplies layout params. Attaching is then done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.login_activity_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityFirstBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before it searches, so after a break id still names the absent view:
    // for example splash_skip, when only that view is missing.
    missingId: {
      id = R.id.splash_animation;
      LottieAnimationView splashAnimation = ViewBindings.findChildViewById(rootView, id);
      if (splashAnimation == null) {
        break missingId;
      }

      id = R.id.splash_duration;
      TextView splashDuration = ViewBindings.findChildViewById(rootView, id);
      if (splashDuration == null) {
        break missingId;
      }

      id = R.id.splash_picture;
      ImageView splashPicture = ViewBindings.findChildViewById(rootView, id);
      if (splashPicture == null) {
        break missingId;
      }

      id = R.id.splash_skip;
      TextView splashSkip = ViewBindings.findChildViewById(rootView, id);
      if (splashSkip == null) {
        break missingId;
      }

      id = R.id.splash_skip_parent;
      ConstraintLayout splashSkipParent = ViewBindings.findChildViewById(rootView, id);
      if (splashSkipParent == null) {
        break missingId;
      }

      // The cast requires the root of the layout itself to be a ConstraintLayout.
      return new LoginActivityFirstBinding((ConstraintLayout) rootView, splashAnimation,
          splashDuration, splashPicture, splashSkip, splashSkipParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying the resource name, rather
    // than as a null field found later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
