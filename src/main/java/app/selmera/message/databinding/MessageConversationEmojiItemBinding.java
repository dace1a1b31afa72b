/*
 * Binds a layout whose root is a ConstraintLayout holding one EmojiText view. inflate builds the
 * views and calls bind, which finds that view by id or throws a NullPointerException naming the
 * missing id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.EmojiText;
import app.selmera.message.R;

public final class MessageConversationEmojiItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as EmojiText, so the view at emoji_tv must be that type or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final EmojiText emojiTv;

  private MessageConversationEmojiItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiText emojiTv) {
    this.rootView = rootView;
    this.emojiTv = emojiTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.message_conversation_emoji_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationEmojiItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.emoji_tv;
      EmojiText emojiTv = ViewBindings.findChildViewById(rootView, id);
      if (emojiTv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new MessageConversationEmojiItemBinding((ConstraintLayout) rootView, emojiTv);
    }
    // With one required view, the message always names emoji_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
