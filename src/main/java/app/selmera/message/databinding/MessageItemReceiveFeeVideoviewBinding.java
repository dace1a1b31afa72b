/*
 * Groups the nine views of a video-style layout (a thumbnail, play icons, a loading bar, a time
 * text, a price row and two constraint layouts) into one object with typed final fields. inflate
 * places the layout's content inside the given parent and binds that parent, so the binding's root
 * is the caller's container rather than a new view. bind looks each id up in turn and stops with
 * an exception at the first one it cannot find, so the constructor runs only when all nine views
 * exist. After construction nothing is reassigned, and callers read the fields directly.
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

public final class MessageItemReceiveFeeVideoviewBinding implements ViewBinding {
  /**
   * Same object the caller passed to bind, or the parent given to inflate; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView diamondIv;

  @NonNull
  public final TextView diamondPrice;

  @NonNull
  public final ProgressBar messageVideoLoading;

  @NonNull
  public final ImageView messageVideoPlay;

  @NonNull
  public final ImageView messageVideoPlayBig;

  @NonNull
  public final ShapeableImageView messageVideoThumb;

  @NonNull
  public final TextView messageVideoTimeText;

  @NonNull
  public final ConstraintLayout pictureParent;

  @NonNull
  public final ConstraintLayout unlockFlagView;

  private MessageItemReceiveFeeVideoviewBinding(@NonNull View rootView,
      @NonNull ImageView diamondIv, @NonNull TextView diamondPrice,
      @NonNull ProgressBar messageVideoLoading, @NonNull ImageView messageVideoPlay,
      @NonNull ImageView messageVideoPlayBig, @NonNull ShapeableImageView messageVideoThumb,
      @NonNull TextView messageVideoTimeText, @NonNull ConstraintLayout pictureParent,
      @NonNull ConstraintLayout unlockFlagView) {
    this.rootView = rootView;
    this.diamondIv = diamondIv;
    this.diamondPrice = diamondPrice;
    this.messageVideoLoading = messageVideoLoading;
    this.messageVideoPlay = messageVideoPlay;
    this.messageVideoPlayBig = messageVideoPlayBig;
    this.messageVideoThumb = messageVideoThumb;
    this.messageVideoTimeText = messageVideoTimeText;
    this.pictureParent = pictureParent;
    this.unlockFlagView = unlockFlagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveFeeVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would leave nowhere to inflate into and nothing to bind, so it is rejected
    // before any inflation.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated content to parent; the return value is parent again, so it is ignored
    // and parent is passed to bind.
    inflater.inflate(R.layout.message_item_receive_fee_videoview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveFeeVideoviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order the constructor takes its arguments; the first null breaks out with
    // id still naming that view. For example, if message_video_thumb is missing, the two play
    // icons and the loading bar have already been found but the time text and both layouts are not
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

      id = R.id.message_video_loading;
      ProgressBar messageVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoLoading == null) {
        break missingId;
      }

      id = R.id.message_video_play;
      ImageView messageVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoPlay == null) {
        break missingId;
      }

      id = R.id.message_video_play_big;
      ImageView messageVideoPlayBig = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoPlayBig == null) {
        break missingId;
      }

      id = R.id.message_video_thumb;
      ShapeableImageView messageVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoThumb == null) {
        break missingId;
      }

      id = R.id.message_video_time_text;
      TextView messageVideoTimeText = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoTimeText == null) {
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

      // Reached only when every lookup above succeeded, so each argument is non-null; the argument
      // order must match the constructor's parameter order, since several share a type (two
      // ImageViews, two TextViews, two ConstraintLayouts) and a swap would still compile.
      return new MessageItemReceiveFeeVideoviewBinding(rootView, diamondIv, diamondPrice,
          messageVideoLoading, messageVideoPlay, messageVideoPlayBig, messageVideoThumb,
          messageVideoTimeText, pictureParent, unlockFlagView);
    }
    // Converts the numeric id of the first missing view into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
