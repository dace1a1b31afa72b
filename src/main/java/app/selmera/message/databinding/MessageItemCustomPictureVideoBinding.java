/*
 * Binds the picture/video item layout, whose root is a ConstraintLayout, to its ShapeableImageView
 * cover, pay-mode text and video flag image. inflate builds the view tree without attaching it and
 * passes the root to bind. bind looks up the three children in order and throws
 * NullPointerException naming the first id it cannot find. Callers then reach the views through
 * the public final fields.
 */
package app.selmera.message.databinding;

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

import app.selmera.message.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class MessageItemCustomPictureVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView coverIv;

  @NonNull
  public final TextView payModeTv;

  @NonNull
  public final ImageView videoFlagIv;

  /**
   * Reached only from bind, which has checked that all three views exist.
   */
  private MessageItemCustomPictureVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView coverIv, @NonNull TextView payModeTv,
      @NonNull ImageView videoFlagIv) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.payModeTv = payModeTv;
    this.videoFlagIv = videoFlagIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemCustomPictureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemCustomPictureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the inflated root, which bind needs.
    // Attaching, if asked for, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.message_item_custom_picture_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemCustomPictureVideoBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // If only video_flag_iv is missing, the first two lookups pass and id equals
    // R.id.video_flag_iv when the block is left.
    missingId: {
      id = R.id.cover_iv;
      ShapeableImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.pay_mode_tv;
      TextView payModeTv = ViewBindings.findChildViewById(rootView, id);
      if (payModeTv == null) {
        break missingId;
      }

      id = R.id.video_flag_iv;
      ImageView videoFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (videoFlagIv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MessageItemCustomPictureVideoBinding((ConstraintLayout) rootView, coverIv,
          payModeTv, videoFlagIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
