/*
 * Wraps the base_no_data_list_layout tree, a RelativeLayout root containing an icon ImageView and
 * a TextView. bind finds iv_nothing_icon and tv_nothing by ID and reuses the root itself as
 * rlNothing. It throws a NullPointerException naming the first missing ID. Both inflate variants
 * inflate detached and then bind, attaching to the parent only on request.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseNoDataListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNothingIcon;

  /**
   * Same object as rootView; bind assigns it from the root by cast.
   */
  @NonNull
  public final RelativeLayout rlNothing;

  @NonNull
  public final TextView tvNothing;

  private BaseNoDataListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNothingIcon, @NonNull RelativeLayout rlNothing,
      @NonNull TextView tvNothing) {
    this.rootView = rootView;
    this.ivNothingIcon = ivNothingIcon;
    this.rlNothing = rlNothing;
    this.tvNothing = tvNothing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseNoDataListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseNoDataListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the parent's layout params while leaving the decision to attach to
    // the flag below.
    View root = inflater.inflate(R.layout.base_no_data_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseNoDataListLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run icon first, then text, and any miss breaks out with id on the failing view.
    missingId: {
      id = R.id.iv_nothing_icon;
      ImageView ivNothingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNothingIcon == null) {
        break missingId;
      }

      // The child search only covers descendants, so the root is taken by cast rather than by ID.
      // A non-RelativeLayout root throws ClassCastException here.
      RelativeLayout rlNothing = (RelativeLayout) rootView;

      id = R.id.tv_nothing;
      TextView tvNothing = ViewBindings.findChildViewById(rootView, id);
      if (tvNothing == null) {
        break missingId;
      }

      return new BaseNoDataListLayoutBinding((RelativeLayout) rootView, ivNothingIcon, rlNothing,
          tvNothing);
    }
    // Only reachable through a break, so id is always a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
