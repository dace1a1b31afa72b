/*
 * Binds a card layout whose root is a LinearLayout wrapping a ConstraintLayout, a
 * ShapeableImageView, an ImageView and three TextViews. Callers get an instance from inflate or
 * bind. bind looks up the six ids in field order and builds the binding only when all are found;
 * otherwise it throws a NullPointerException naming the first missing id. The root stays private
 * and is reached through getRoot, while each child view is a public final field.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class MessageConversationCommunityCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An inner ConstraintLayout, distinct from the LinearLayout root; the same content_wrap id is
   * bound as a FrameLayout in the select-conversation binding.
   */
  @NonNull
  public final ConstraintLayout contentWrap;

  @NonNull
  public final TextView pictureCountTv;

  /**
   * Typed as Material's ShapeableImageView, so the view at picture_iv must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView pictureIv;

  @NonNull
  public final TextView timestampTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView videoFlagIv;

  private MessageConversationCommunityCardBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentWrap, @NonNull TextView pictureCountTv,
      @NonNull ShapeableImageView pictureIv, @NonNull TextView timestampTv,
      @NonNull TextView titleTv, @NonNull ImageView videoFlagIv) {
    this.rootView = rootView;
    this.contentWrap = contentWrap;
    this.pictureCountTv = pictureCountTv;
    this.pictureIv = pictureIv;
    this.timestampTv = timestampTv;
    this.titleTv = titleTv;
    this.videoFlagIv = videoFlagIv;
  }

  /**
   * Returns the same LinearLayout on every call, narrowed from ViewBinding's View so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationCommunityCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached root that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationCommunityCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the returned view is this layout's root; a given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.message_conversation_community_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationCommunityCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Order here decides the message: with content_wrap present but picture_count_tv and
      // timestamp_tv missing, only picture_count_tv is named.
      id = R.id.content_wrap;
      ConstraintLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.picture_count_tv;
      TextView pictureCountTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureCountTv == null) {
        break missingId;
      }

      id = R.id.picture_iv;
      ShapeableImageView pictureIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureIv == null) {
        break missingId;
      }

      id = R.id.timestamp_tv;
      TextView timestampTv = ViewBindings.findChildViewById(rootView, id);
      if (timestampTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.video_flag_iv;
      ImageView videoFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (videoFlagIv == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the top view to be a
      // LinearLayout.
      return new MessageConversationCommunityCardBinding((LinearLayout) rootView, contentWrap,
          pictureCountTv, pictureIv, timestampTv, titleTv, videoFlagIv);
    }
    // Converts the failing numeric id into its resource name, such as package:id/video_flag_iv,
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
