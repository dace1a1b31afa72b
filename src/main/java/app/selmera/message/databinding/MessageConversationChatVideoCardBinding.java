/*
 * Binds a card layout whose root is a ConstraintLayout holding two ImageViews, a RoundImageView
 * and a TextView. inflate builds the views and calls bind, which resolves the four ids in field
 * order and builds the binding only if all four are present. Otherwise it throws a
 * NullPointerException that names the first missing id, so every field of a returned instance is
 * non-null.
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

import app.selmera.base.view.RoundImageView;
import app.selmera.message.R;

public final class MessageConversationChatVideoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreDetailIv;

  /**
   * Declared as RoundImageView, so the view at the pictureIv id must be of that type; a plain
   * ImageView there fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final RoundImageView pictureIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView videoFlagIv;

  private MessageConversationChatVideoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView moreDetailIv, @NonNull RoundImageView pictureIv,
      @NonNull TextView titleTv, @NonNull ImageView videoFlagIv) {
    this.rootView = rootView;
    this.moreDetailIv = moreDetailIv;
    this.pictureIv = pictureIv;
    this.titleTv = titleTv;
    this.videoFlagIv = videoFlagIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned unattached and without container layout
   * params.
   */
  @NonNull
  public static MessageConversationChatVideoCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationChatVideoCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true the inflater would return the
    // parent instead of this layout's root.
    View root = inflater.inflate(R.layout.message_conversation_chat_video_card, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationChatVideoCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The ids in this layout are camelCase names such as moreDetailIv rather than the snake_case
      // ids in the other layouts, so error messages show them in that form.
      id = R.id.moreDetailIv;
      ImageView moreDetailIv = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailIv == null) {
        break missingId;
      }

      id = R.id.pictureIv;
      RoundImageView pictureIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureIv == null) {
        break missingId;
      }

      // titleTv is checked third, after moreDetailIv and pictureIv; if pictureIv and titleTv are
      // both absent, only pictureIv is reported.
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.videoFlagIv;
      ImageView videoFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (videoFlagIv == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the top view to be a
      // ConstraintLayout.
      return new MessageConversationChatVideoCardBinding((ConstraintLayout) rootView, moreDetailIv,
          pictureIv, titleTv, videoFlagIv);
    }
    // id holds the id whose lookup just returned null, and getResourceName turns it into its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
