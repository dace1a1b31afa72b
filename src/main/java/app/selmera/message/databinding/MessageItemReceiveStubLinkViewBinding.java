/*
 * Wraps the view created from the receive-side link layout, whose root is an ItemLinkView, with no
 * child fields. inflate builds the layout and passes it to bind, which rejects null, casts the
 * root and stores it for getRoot.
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

public final class MessageItemReceiveStubLinkViewBinding implements ViewBinding {
  @NonNull
  private final ItemLinkView rootView;

  /**
   * Private; bind is the only constructor caller.
   */
  private MessageItemReceiveStubLinkViewBinding(@NonNull ItemLinkView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemLinkView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.message_item_receive_stub_link_view, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubLinkViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException follows if the root is not an ItemLinkView.
    return new MessageItemReceiveStubLinkViewBinding((ItemLinkView) rootView
);
  }
}
