/*
 * Binds R.layout.base_loading_layout. bind finds a LottieAnimationView and a TextView under the
 * ConstraintLayout root, then builds the object. The root is exposed twice, through getRoot() and
 * the public layout field, and both refer to one object.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

import com.airbnb.lottie.LottieAnimationView;

public final class BaseLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView loadText;

  /**
   * The parameters come in a different order from the fields, with layout last, so a call must
   * pass root, animation, text and then layout.
   */
  private BaseLoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull TextView loadText,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
    this.loadingAnimation = loadingAnimation;
    this.loadText = loadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached, then attached by addView only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.base_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLoadingLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.load_iv;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.load_tv;
      TextView loadText = ViewBindings.findChildViewById(rootView, id);
      if (loadText == null) {
        break missingId;
      }

      // layout is the root itself, not a looked-up child, so it is never checked for absence and
      // cannot trigger the missing-ID path.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new BaseLoadingLayoutBinding((ConstraintLayout) rootView, loadingAnimation, loadText,
          layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
