/*
 * Wraps a layout whose root is an ItemEmojiView and returns that view, already typed, from
 * getRoot. bind rejects null with a NullPointerException and casts the root. The three-argument
 * inflate builds the view against parent without attaching it, then adds it to parent only if
 * attachToRoot is true, and binds the result.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemEmojiView;

public final class MessageItemSendStubEmojiviewBinding implements ViewBinding {
  @NonNull
  private final ItemEmojiView rootView;

  private MessageItemSendStubEmojiviewBinding(@NonNull ItemEmojiView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemEmojiView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubEmojiviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MessageItemSendStubEmojiviewBinding((ItemEmojiView) rootView);
  }

  @NonNull
  public static MessageItemSendStubEmojiviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout params and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubEmojiviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // If attachToRoot is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.message_item_send_stub_emojiview, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
