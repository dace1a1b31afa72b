/*
 * Wraps a layout whose root is an ItemGameView, returned typed from getRoot, with no child fields.
 * bind null-checks and casts the root. The three-argument inflate inflates without attaching, adds
 * the view to parent only when attachToRoot is true, and binds it. The one-argument overload uses
 * no parent and never attaches.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemGameView;

public final class MessageItemSendStubGameviewBinding implements ViewBinding {
  @NonNull
  private final ItemGameView rootView;

  private MessageItemSendStubGameviewBinding(@NonNull ItemGameView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemGameView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubGameviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not an ItemGameView.
    return new MessageItemSendStubGameviewBinding((ItemGameView) rootView);
  }

  @NonNull
  public static MessageItemSendStubGameviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubGameviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent but false lets the root pick up parent-specific layout params; addView below
    // is the only attaching step and needs a non-null parent.
    View root = inflater.inflate(R.layout.message_item_send_stub_gameview, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
