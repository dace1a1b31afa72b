/*
 * Wraps the view created from the receive-side text layout, whose root is an ItemTextView, with no
 * child fields. inflate creates the layout and calls bind, which rejects null, casts the root and
 * stores it for getRoot.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemTextView;

public final class MessageItemReceiveStubTextviewBinding implements ViewBinding {
  @NonNull
  private final ItemTextView rootView;

  /**
   * Private; callers go through inflate or bind.
   */
  private MessageItemReceiveStubTextviewBinding(@NonNull ItemTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false, so parent only provides layout params here.
    View root = inflater.inflate(R.layout.message_item_receive_stub_textview, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubTextviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not an ItemTextView.
    return new MessageItemReceiveStubTextviewBinding((ItemTextView) rootView
);
  }
}
