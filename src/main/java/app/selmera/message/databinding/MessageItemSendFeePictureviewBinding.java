/*
 * Binds the five views of the message_item_send_fee_pictureview layout: a TextView, an ImageView,
 * a ShapeableImageView, a ConstraintLayout and a ProgressBar. inflate adds the layout's views to a
 * required parent and binds that parent as the root. bind resolves the IDs in order and throws on
 * the first one missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

public final class MessageItemSendFeePictureviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView lockStatusTv;

  @NonNull
  public final ImageView pictureFailIv;

  /**
   * A ShapeableImageView from the Material library. The generic lookup casts to this type, so a
   * different view class under picture_iv throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView pictureIv;

  @NonNull
  public final ConstraintLayout pictureParent;

  @NonNull
  public final ProgressBar pictureSendingIv;

  private MessageItemSendFeePictureviewBinding(@NonNull View rootView,
      @NonNull TextView lockStatusTv, @NonNull ImageView pictureFailIv,
      @NonNull ShapeableImageView pictureIv, @NonNull ConstraintLayout pictureParent,
      @NonNull ProgressBar pictureSendingIv) {
    this.rootView = rootView;
    this.lockStatusTv = lockStatusTv;
    this.pictureFailIv = pictureFailIv;
    this.pictureIv = pictureIv;
    this.pictureParent = pictureParent;
    this.pictureSendingIv = pictureSendingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendFeePictureviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the views are attached straight into it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_send_fee_pictureview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemSendFeePictureviewBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so after a break id points at the missing view. For
    // example, if lock_status_tv and picture_fail_iv exist but picture_iv does not, the message
    // names picture_iv and the last two IDs are skipped.
    missingId: {
      id = R.id.lock_status_tv;
      TextView lockStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusTv == null) {
        break missingId;
      }

      id = R.id.picture_fail_iv;
      ImageView pictureFailIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureFailIv == null) {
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

      id = R.id.picture_sending_iv;
      ProgressBar pictureSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureSendingIv == null) {
        break missingId;
      }

      return new MessageItemSendFeePictureviewBinding(rootView, lockStatusTv, pictureFailIv,
          pictureIv, pictureParent, pictureSendingIv);
    }
    // getResourceName turns the numeric ID into the readable name used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
