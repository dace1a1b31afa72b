/*
 * Binds the message_item_receive_emojiview layout into a caller-supplied parent that becomes the
 * root. bind finds an ImageView and a RelativeLayout by id and throws with the resource name of
 * the first one missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemReceiveEmojiviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView emojiIv;

  @NonNull
  public final RelativeLayout emojiParent;

  private MessageItemReceiveEmojiviewBinding(@NonNull View rootView, @NonNull ImageView emojiIv,
      @NonNull RelativeLayout emojiParent) {
    this.rootView = rootView;
    this.emojiIv = emojiIv;
    this.emojiParent = emojiParent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveEmojiviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here before inflation, because the layout's views can only be added
    // into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent right away; the returned view is ignored and parent is
    // bound as the root.
    inflater.inflate(R.layout.message_item_receive_emojiview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveEmojiviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // If emoji_iv is missing, emoji_parent is never looked up, so the message names only the first
    // absent id.
    missingId: {
      id = R.id.emoji_iv;
      ImageView emojiIv = ViewBindings.findChildViewById(rootView, id);
      if (emojiIv == null) {
        break missingId;
      }

      id = R.id.emoji_parent;
      RelativeLayout emojiParent = ViewBindings.findChildViewById(rootView, id);
      if (emojiParent == null) {
        break missingId;
      }

      // The root stays a plain View, so no cast happens and parent may be any ViewGroup.
      return new MessageItemReceiveEmojiviewBinding(rootView, emojiIv, emojiParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
