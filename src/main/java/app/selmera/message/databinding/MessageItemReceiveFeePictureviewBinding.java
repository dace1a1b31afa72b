/*
 * Wraps a layout's views (two image views, a price text view and two constraint layouts) so
 * callers reach them as typed final fields instead of repeated id lookups. inflate adds the
 * layout's content into a given parent and then binds that parent, while bind alone works on any
 * view that already holds these children. bind searches in a fixed order and throws on the first
 * id it cannot find, so a returned binding never holds a null field.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

public final class MessageItemReceiveFeePictureviewBinding implements ViewBinding {
  /**
   * The view bind was called on; when built through inflate this is the parent argument itself,
   * not a newly created child.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView diamondIv;

  @NonNull
  public final TextView diamondPrice;

  @NonNull
  public final ShapeableImageView pictureIv;

  @NonNull
  public final ConstraintLayout pictureParent;

  @NonNull
  public final ConstraintLayout unlockFlagView;

  private MessageItemReceiveFeePictureviewBinding(@NonNull View rootView,
      @NonNull ImageView diamondIv, @NonNull TextView diamondPrice,
      @NonNull ShapeableImageView pictureIv, @NonNull ConstraintLayout pictureParent,
      @NonNull ConstraintLayout unlockFlagView) {
    this.rootView = rootView;
    this.diamondIv = diamondIv;
    this.diamondPrice = diamondPrice;
    this.pictureIv = pictureIv;
    this.pictureParent = pictureParent;
    this.unlockFlagView = unlockFlagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveFeePictureviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated straight into parent and parent is what gets bound, so a null parent
    // fails here with a message naming the argument.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new content to parent and returns parent, so the
    // result is not kept and bind searches parent for the ids.
    inflater.inflate(R.layout.message_item_receive_fee_pictureview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveFeePictureviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result breaks out of this block with id still set to the failed lookup, so only the
    // first missing view is reported; if diamond_price is absent, the three later ids are never
    // searched.
    missingId: {
      id = R.id.diamond_iv;
      ImageView diamondIv = ViewBindings.findChildViewById(rootView, id);
      if (diamondIv == null) {
        break missingId;
      }

      id = R.id.diamond_price;
      TextView diamondPrice = ViewBindings.findChildViewById(rootView, id);
      if (diamondPrice == null) {
        break missingId;
      }

      id = R.id.picture_iv;
      ShapeableImageView pictureIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureIv == null) {
        break missingId;
      }

      id = R.id.picture_parent;
      ConstraintLayout pictureParent = ViewBindings.findChildViewById(rootView, id);
      if (pictureParent == null) {
        break missingId;
      }

      id = R.id.unlock_flag_view;
      ConstraintLayout unlockFlagView = ViewBindings.findChildViewById(rootView, id);
      if (unlockFlagView == null) {
        break missingId;
      }

      return new MessageItemReceiveFeePictureviewBinding(rootView, diamondIv, diamondPrice,
          pictureIv, pictureParent, unlockFlagView);
    }
    // getResourceName turns the int id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
