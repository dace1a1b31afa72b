/*
 * Wraps the view created from the receive-side game layout, whose root is an ItemGameView, so
 * there are no child fields. inflate builds the layout and defers to bind, which rejects null,
 * casts the root and keeps it for getRoot.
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

public final class MessageItemReceiveStubGameviewBinding implements ViewBinding {
  @NonNull
  private final ItemGameView rootView;

  /**
   * Private; callers obtain instances through inflate or bind.
   */
  private MessageItemReceiveStubGameviewBinding(@NonNull ItemGameView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemGameView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubGameviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubGameviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater; parent only contributes layout params.
    View root = inflater.inflate(R.layout.message_item_receive_stub_gameview, parent, false);
    // With attachToParent true, a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubGameviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting fails with ClassCastException when the root is not an ItemGameView.
    return new MessageItemReceiveStubGameviewBinding((ItemGameView) rootView
);
  }
}
