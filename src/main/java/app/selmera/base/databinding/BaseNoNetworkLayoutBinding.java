/*
 * Wraps the base_no_network_layout tree, a RelativeLayout root with a LinearLayout container, a
 * failure icon and two TextViews (failure message and try-again). bind resolves the four children
 * in order: contentContainer, iv_load_failed_icon, tv_network_failed, tv_try_again. It stops at
 * the first missing one and throws a NullPointerException with that resource name. The root
 * doubles as rlNetWorkFailed, so holders of either reference share one view.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseNoNetworkLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView ivLoadFailedIcon;

  /**
   * Holds the root view itself, assigned by cast in bind, not a separate child.
   */
  @NonNull
  public final RelativeLayout rlNetWorkFailed;

  @NonNull
  public final TextView tvNetworkFailed;

  @NonNull
  public final TextView tvTryAgain;

  private BaseNoNetworkLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView ivLoadFailedIcon,
      @NonNull RelativeLayout rlNetWorkFailed, @NonNull TextView tvNetworkFailed,
      @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivLoadFailedIcon = ivLoadFailedIcon;
    this.rlNetWorkFailed = rlNetWorkFailed;
    this.tvNetworkFailed = tvNetworkFailed;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseNoNetworkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseNoNetworkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attachment is done by addView below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.base_no_network_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseNoNetworkLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The block gives a single exit for every failed lookup, with id left on the view that broke
    // it.
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Runs only once contentContainer was found. If both are missing, the error names
      // contentContainer.
      id = R.id.iv_load_failed_icon;
      ImageView ivLoadFailedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadFailedIcon == null) {
        break missingId;
      }

      // The root cannot be found by ID because the search covers only its descendants, so it is
      // cast. A root of another type throws ClassCastException.
      RelativeLayout rlNetWorkFailed = (RelativeLayout) rootView;

      id = R.id.tv_network_failed;
      TextView tvNetworkFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkFailed == null) {
        break missingId;
      }

      // Last lookup; passing it means all four children exist and the instance can be built.
      id = R.id.tv_try_again;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      return new BaseNoNetworkLayoutBinding((RelativeLayout) rootView, contentContainer,
          ivLoadFailedIcon, rlNetWorkFailed, tvNetworkFailed, tvTryAgain);
    }
    // Turns the int ID into a readable name such as package:id/tv_try_again for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
