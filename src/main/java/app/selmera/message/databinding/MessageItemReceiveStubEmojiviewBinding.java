/*
 * Binds a layout whose root is an ItemEmojiView and which has no child views with ids. inflate
 * creates that root and adds it to a parent only when asked, and bind rejects null and casts the
 * root to ItemEmojiView.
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

public final class MessageItemReceiveStubEmojiviewBinding implements ViewBinding {
  /**
   * Typed as ItemEmojiView so getRoot hands callers that class directly.
   */
  @NonNull
  private final ItemEmojiView rootView;

  private MessageItemReceiveStubEmojiviewBinding(@NonNull ItemEmojiView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemEmojiView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubEmojiviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must attach getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubEmojiviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params while attaching false defers adding; with attachToParent true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.message_item_receive_stub_emojiview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubEmojiviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be an ItemEmojiView, or this cast throws ClassCastException.
    return new MessageItemReceiveStubEmojiviewBinding((ItemEmojiView) rootView);
  }
}
