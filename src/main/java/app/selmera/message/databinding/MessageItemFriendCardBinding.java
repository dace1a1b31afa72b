/*
 * Binds the friend card item layout, whose root is a LinearLayout, to an avatar CircleImageView, a
 * background image, a greeting text and a TimestampView. inflate builds the tree unattached and
 * passes its root to bind. bind looks up the four children in order and throws
 * NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.TimestampView;
import app.selmera.message.R;

public final class MessageItemFriendCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView friendAvatarIv;

  @NonNull
  public final ImageView friendBackgroundIv;

  @NonNull
  public final TextView friendGreetTv;

  /**
   * If a view with id timestamp_wrap exists but is not a TimestampView, the assignment in bind
   * throws ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final TimestampView timestampWrap;

  /**
   * Private; bind is the only caller, and it has already checked all four views for null.
   */
  private MessageItemFriendCardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView friendAvatarIv, @NonNull ImageView friendBackgroundIv,
      @NonNull TextView friendGreetTv, @NonNull TimestampView timestampWrap) {
    this.rootView = rootView;
    this.friendAvatarIv = friendAvatarIv;
    this.friendBackgroundIv = friendBackgroundIv;
    this.friendGreetTv = friendGreetTv;
    this.timestampWrap = timestampWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemFriendCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemFriendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflated root is returned for bind. Attaching is done afterwards
    // only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.message_item_friend_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemFriendCardBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Lookups run in the order avatar, background, greeting, timestamp. If the avatar and the
    // timestamp are both absent, only friend_avatar_iv is reported.
    missingId: {
      id = R.id.friend_avatar_iv;
      CircleImageView friendAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (friendAvatarIv == null) {
        break missingId;
      }

      id = R.id.friend_background_iv;
      ImageView friendBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (friendBackgroundIv == null) {
        break missingId;
      }

      id = R.id.friend_greet_tv;
      TextView friendGreetTv = ViewBindings.findChildViewById(rootView, id);
      if (friendGreetTv == null) {
        break missingId;
      }

      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MessageItemFriendCardBinding((LinearLayout) rootView, friendAvatarIv,
          friendBackgroundIv, friendGreetTv, timestampWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
