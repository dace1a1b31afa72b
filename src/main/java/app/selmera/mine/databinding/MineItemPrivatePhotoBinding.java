/*
 * Holds typed references to the nine required children of the mine_item_private_photo layout under
 * its CardView root. These are four AppCompatImageViews, three AppCompatTextViews, a plain View
 * named shadowView and a LinearLayout named unlockContainer. inflate builds the tree and passes
 * the root to bind, which resolves all nine children in a fixed order. The first child that cannot
 * be found stops the process with a NullPointerException naming its id, so a returned binding
 * never holds a null field. The fields are final and keep pointing at the same views for the
 * binding's lifetime.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemPrivatePhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivIconBlur;

  @NonNull
  public final AppCompatImageView ivPlay;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Typed as LinearLayout, so child views can be added to or removed from it through ViewGroup
   * methods.
   */
  @NonNull
  public final LinearLayout unlockContainer;

  private MineItemPrivatePhotoBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivIconBlur, @NonNull AppCompatImageView ivPlay,
      @NonNull View shadowView, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTime,
      @NonNull LinearLayout unlockContainer) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivIcon = ivIcon;
    this.ivIconBlur = ivIconBlur;
    this.ivPlay = ivPlay;
    this.shadowView = shadowView;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
    this.unlockContainer = unlockContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the call hands back the CardView root itself. The
    // parent only influences layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_item_private_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemPrivatePhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run ivAvatar, ivIcon, ivIconBlur, ivPlay, shadowView, tvName, tvPrice, tvTime,
    // unlockContainer. For example, if the first six are found and tvPrice is missing, id is
    // R.id.tvPrice on exit, and tvTime and unlockContainer are never looked up.
    missingId: {
      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconBlur;
      AppCompatImageView ivIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBlur == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.shadowView;
      // Any view type satisfies this lookup because the variable is a plain View.
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.unlockContainer;
      // The expected type is LinearLayout. A view with this id but a different class fails at this
      // generic lookup, not at the null check.
      LinearLayout unlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlockContainer == null) {
        break missingId;
      }

      // All nine children are known here. The remaining requirement is that the root is a
      // CardView, or this cast throws ClassCastException.
      return new MineItemPrivatePhotoBinding((CardView) rootView, ivAvatar, ivIcon, ivIconBlur,
          ivPlay, shadowView, tvName, tvPrice, tvTime, unlockContainer);
    }
    // The exit id's resource name, in package:id/entry form, is used so the exception identifies
    // which of the nine views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
