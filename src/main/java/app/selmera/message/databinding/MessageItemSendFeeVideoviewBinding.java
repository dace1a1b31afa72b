/*
 * Binds the eight views of the message_item_send_fee_videoview layout: a ShapeableImageView, three
 * ImageViews, two TextViews and two ProgressBars. inflate attaches the layout's views to a
 * required parent and binds that parent. bind resolves all eight IDs in order and only then builds
 * the binding. The ID lock_status_tv is also bound by the fee picture binding, which works because
 * each lookup searches only under its own root.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

public final class MessageItemSendFeeVideoviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView lockStatusTv;

  /**
   * messageVideoLoading and videoSendingIv are both ProgressBars, bound from the separate IDs
   * message_video_loading and video_sending_iv.
   */
  @NonNull
  public final ProgressBar messageVideoLoading;

  @NonNull
  public final ImageView messageVideoPlay;

  @NonNull
  public final ShapeableImageView messageVideoThumb;

  @NonNull
  public final TextView messageVideoTimeText;

  @NonNull
  public final ImageView videoFailIv;

  @NonNull
  public final ImageView videoPauseIv;

  @NonNull
  public final ProgressBar videoSendingIv;

  private MessageItemSendFeeVideoviewBinding(@NonNull View rootView,
      @NonNull TextView lockStatusTv, @NonNull ProgressBar messageVideoLoading,
      @NonNull ImageView messageVideoPlay, @NonNull ShapeableImageView messageVideoThumb,
      @NonNull TextView messageVideoTimeText, @NonNull ImageView videoFailIv,
      @NonNull ImageView videoPauseIv, @NonNull ProgressBar videoSendingIv) {
    this.rootView = rootView;
    this.lockStatusTv = lockStatusTv;
    this.messageVideoLoading = messageVideoLoading;
    this.messageVideoPlay = messageVideoPlay;
    this.messageVideoThumb = messageVideoThumb;
    this.messageVideoTimeText = messageVideoTimeText;
    this.videoFailIv = videoFailIv;
    this.videoPauseIv = videoPauseIv;
    this.videoSendingIv = videoSendingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendFeeVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message parent before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // A non-null parent makes the two-argument inflate attach the views to it, so a second call on
    // the same parent adds another copy.
    inflater.inflate(R.layout.message_item_send_fee_videoview, parent);
    // Binding the parent makes it the root that getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static MessageItemSendFeeVideoviewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID under lookup, so a break leaves it on the first missing view. For example,
    // if the first five views are found but video_fail_iv is not, the exception names
    // video_fail_iv and video_pause_iv and video_sending_iv are skipped.
    missingId: {
      id = R.id.lock_status_tv;
      TextView lockStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusTv == null) {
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

      id = R.id.video_fail_iv;
      ImageView videoFailIv = ViewBindings.findChildViewById(rootView, id);
      if (videoFailIv == null) {
        break missingId;
      }

      id = R.id.video_pause_iv;
      ImageView videoPauseIv = ViewBindings.findChildViewById(rootView, id);
      if (videoPauseIv == null) {
        break missingId;
      }

      id = R.id.video_sending_iv;
      ProgressBar videoSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (videoSendingIv == null) {
        break missingId;
      }

      return new MessageItemSendFeeVideoviewBinding(rootView, lockStatusTv, messageVideoLoading,
          messageVideoPlay, messageVideoThumb, messageVideoTimeText, videoFailIv, videoPauseIv,
          videoSendingIv);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
