/*
 * Binds the base_drag_item layout: a RelativeLayout root with two ImageViews and a plain View,
 * kept as final fields. Every inflate path ends in bind. bind looks up the three ids under the
 * root and returns a binding only when all are found, otherwise it throws with the missing id.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDragItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is named addView but is an ImageView. The parent.addView call in inflate is
   * ViewGroup's method and does not touch this field.
   */
  @NonNull
  public final ImageView addView;

  @NonNull
  public final ImageView dragItemImage;

  @NonNull
  public final View dragItemMask;

  private BaseDragItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addView,
      @NonNull ImageView dragItemImage, @NonNull View dragItemMask) {
    this.rootView = rootView;
    this.addView = addView;
    this.dragItemImage = dragItemImage;
    this.dragItemMask = dragItemMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDragItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDragItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching is done by the addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.base_drag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDragItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The lookups run add_view, drag_item_imageview, drag_item_mask_view. If add_view and the mask
    // are both missing, the error names add_view.
    missingId: {
      id = R.id.add_view;
      ImageView addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.drag_item_imageview;
      ImageView dragItemImage = ViewBindings.findChildViewById(rootView, id);
      if (dragItemImage == null) {
        break missingId;
      }

      id = R.id.drag_item_mask_view;
      View dragItemMask = ViewBindings.findChildViewById(rootView, id);
      if (dragItemMask == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all three lookups, so a root of another type throws
      // ClassCastException only once every id is present.
      return new BaseDragItemBinding((RelativeLayout) rootView, addView, dragItemImage,
          dragItemMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
