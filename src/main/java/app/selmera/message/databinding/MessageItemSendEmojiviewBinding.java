/*
 * Binds the four views of the message_item_send_emojiview layout: two ImageViews, a RelativeLayout
 * and a ProgressBar. inflate attaches the layout's views to a required parent and binds that
 * parent. bind builds the binding only when all four IDs are found under that parent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendEmojiviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView emojiFailIv;

  @NonNull
  public final ImageView emojiIv;

  @NonNull
  public final RelativeLayout emojiParent;

  @NonNull
  public final ProgressBar emojiSendingIv;

  private MessageItemSendEmojiviewBinding(@NonNull View rootView, @NonNull ImageView emojiFailIv,
      @NonNull ImageView emojiIv, @NonNull RelativeLayout emojiParent,
      @NonNull ProgressBar emojiSendingIv) {
    this.rootView = rootView;
    this.emojiFailIv = emojiFailIv;
    this.emojiIv = emojiIv;
    this.emojiParent = emojiParent;
    this.emojiSendingIv = emojiSendingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendEmojiviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, because the layout's views are attached
    // straight into it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_send_emojiview, parent);
    // The parent, not a view from the layout, becomes the root that getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static MessageItemSendEmojiviewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up, so a break leaves it on the first missing view. With
    // emoji_fail_iv and emoji_iv found but emoji_parent absent, the error names emoji_parent and
    // emoji_sending_iv is never checked.
    missingId: {
      id = R.id.emoji_fail_iv;
      ImageView emojiFailIv = ViewBindings.findChildViewById(rootView, id);
      if (emojiFailIv == null) {
        break missingId;
      }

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

      id = R.id.emoji_sending_iv;
      ProgressBar emojiSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (emojiSendingIv == null) {
        break missingId;
      }

      return new MessageItemSendEmojiviewBinding(rootView, emojiFailIv, emojiIv, emojiParent,
          emojiSendingIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
