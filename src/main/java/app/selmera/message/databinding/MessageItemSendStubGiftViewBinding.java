/*
 * Wraps a layout whose root is an ItemGiftView and hands it back typed from getRoot; there are no
 * child lookups. bind null-checks and casts the view. inflate creates it against parent without
 * attaching, adds it to parent when attachToRoot is true, and then binds it. The one-argument form
 * passes no parent and does not attach.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemGiftView;

public final class MessageItemSendStubGiftViewBinding implements ViewBinding {
  @NonNull
  private final ItemGiftView rootView;

  private MessageItemSendStubGiftViewBinding(@NonNull ItemGiftView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemGiftView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubGiftViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ItemGiftView.
    return new MessageItemSendStubGiftViewBinding((ItemGiftView) rootView);
  }

  @NonNull
  public static MessageItemSendStubGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // addView below runs only for a true attachToRoot and then requires a non-null parent;
    // otherwise the view stays detached.
    View root = inflater.inflate(R.layout.message_item_send_stub_gift_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
