/*
 * Binds the views that the receive-side video layout adds into a parent supplied by the caller,
 * instead of owning a root of its own. inflate appends the layout's views to that parent and then
 * binds against the parent, so getRoot returns the caller's container. bind looks up the loading
 * indicator, play button, thumbnail, time text and video container by id in a fixed order. It
 * throws a NullPointerException naming the first id it cannot find.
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

public final class MessageItemReceiveVideoviewBinding implements ViewBinding {
  /**
   * Plain View because it is whatever container bind was given, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar videoLoading;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RelativeLayout videoParent;

  private MessageItemReceiveVideoviewBinding(@NonNull View rootView,
      @NonNull ProgressBar videoLoading, @NonNull ImageView playButton,
      @NonNull ImageView thumbView, @NonNull TextView timeText,
      @NonNull RelativeLayout videoParent) {
    this.rootView = rootView;
    this.videoLoading = videoLoading;
    this.playButton = playButton;
    this.thumbView = thumbView;
    this.timeText = timeText;
    this.videoParent = videoParent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attach flag here; a non-null parent is always
   * required.
   */
  @NonNull
  public static MessageItemReceiveVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the layout's views to parent; the
    // returned view is not used.
    inflater.inflate(R.layout.message_item_receive_videoview, parent);
    // parent becomes the root, so the lookups search everything under parent, not only the views
    // just inflated.
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveVideoviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break reports exactly the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.message_video_loading;
      ProgressBar videoLoading = ViewBindings.findChildViewById(rootView, id);
      if (videoLoading == null) {
        break missingId;
      }

      id = R.id.message_video_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.message_video_thumb;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.message_video_time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.video_parent;
      RelativeLayout videoParent = ViewBindings.findChildViewById(rootView, id);
      if (videoParent == null) {
        break missingId;
      }

      // rootView is stored as passed, without a cast, so any View containing these five ids can be
      // bound.
      return new MessageItemReceiveVideoviewBinding(rootView, videoLoading, playButton, thumbView,
          timeText, videoParent);
    }
    // Example: if message_video_loading is absent, id stays R.id.message_video_loading and that
    // name is reported, even when later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
