/*
 * Wraps a layout whose root is an ItemLinkView and returns that view typed from getRoot, with no
 * child fields. bind rejects null and casts the root. The three-argument inflate inflates without
 * attaching, optionally adds the view to parent, and binds it. The one-argument overload passes no
 * parent and never attaches.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemLinkView;

public final class MessageItemSendStubLinkViewBinding implements ViewBinding {
  @NonNull
  private final ItemLinkView rootView;

  private MessageItemSendStubLinkViewBinding(@NonNull ItemLinkView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemLinkView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubLinkViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when rootView is not an ItemLinkView.
    return new MessageItemSendStubLinkViewBinding((ItemLinkView) rootView);
  }

  @NonNull
  public static MessageItemSendStubLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent serves only as a layout-params reference here. Attaching is left to addView below,
    // which needs parent to be non-null when attachToRoot is true.
    View root = inflater.inflate(R.layout.message_item_send_stub_link_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
