/*
 * Binds the message_item_send_videoview layout to eight typed child views. Its root is not a view
 * of the layout but whatever view is passed to bind, which after inflate is the parent itself.
 * inflate adds the layout's content straight into parent and then binds parent. bind checks each
 * child id in turn and throws a NullPointerException naming the first one that is missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendVideoviewBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, since it is whatever bind received rather than a view
   * created from this layout's root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar messageVideoLoading;

  @NonNull
  public final ImageView messageVideoPlay;

  @NonNull
  public final ImageView messageVideoThumb;

  @NonNull
  public final TextView messageVideoTimeText;

  @NonNull
  public final ImageView videoFailIcon;

  @NonNull
  public final RelativeLayout videoParent;

  @NonNull
  public final ImageView videoPauseIcon;

  @NonNull
  public final ProgressBar videoSendingIcon;

  private MessageItemSendVideoviewBinding(@NonNull View rootView,
      @NonNull ProgressBar messageVideoLoading, @NonNull ImageView messageVideoPlay,
      @NonNull ImageView messageVideoThumb, @NonNull TextView messageVideoTimeText,
      @NonNull ImageView videoFailIcon, @NonNull RelativeLayout videoParent,
      @NonNull ImageView videoPauseIcon, @NonNull ProgressBar videoSendingIcon) {
    this.rootView = rootView;
    this.messageVideoLoading = messageVideoLoading;
    this.messageVideoPlay = messageVideoPlay;
    this.messageVideoThumb = messageVideoThumb;
    this.messageVideoTimeText = messageVideoTimeText;
    this.videoFailIcon = videoFailIcon;
    this.videoParent = videoParent;
    this.videoPauseIcon = videoPauseIcon;
    this.videoSendingIcon = videoSendingIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other bindings there is no overload without a parent and no attach flag: parent
    // is required, and the two-argument LayoutInflater.inflate attaches the inflated content to
    // it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_send_videoview, parent);
    // The two-argument inflate with a non-null parent returns parent itself, so binding parent
    // gives the same root; the lookups therefore search everything under parent, not only the
    // views just inflated.
    return bind(parent);
  }

  @NonNull
  public static MessageItemSendVideoviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // A break leaves id naming the failed lookup; for example, if message_video_loading and
    // message_video_play exist but message_video_thumb does not, the block exits with id set to
    // R.id.message_video_thumb and the five later lookups never run.
    missingId: {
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
      ImageView messageVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoThumb == null) {
        break missingId;
      }

      id = R.id.message_video_time_text;
      TextView messageVideoTimeText = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoTimeText == null) {
        break missingId;
      }

      id = R.id.video_fail_iv;
      ImageView videoFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoFailIcon == null) {
        break missingId;
      }

      id = R.id.video_parent;
      RelativeLayout videoParent = ViewBindings.findChildViewById(rootView, id);
      if (videoParent == null) {
        break missingId;
      }

      id = R.id.video_pause_iv;
      ImageView videoPauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPauseIcon == null) {
        break missingId;
      }

      id = R.id.video_sending_iv;
      ProgressBar videoSendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoSendingIcon == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views; rootView is passed on
      // without a cast.
      return new MessageItemSendVideoviewBinding(rootView, messageVideoLoading, messageVideoPlay,
          messageVideoThumb, messageVideoTimeText, videoFailIcon, videoParent, videoPauseIcon,
          videoSendingIcon);
    }
    // Runs only after a break; the resource name of the missing id tells which entry the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
