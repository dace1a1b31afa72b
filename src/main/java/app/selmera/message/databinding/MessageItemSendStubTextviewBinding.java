/*
 * Wraps a message_item_send_stub_textview layout whose root view is an ItemTextView and which
 * binds no children. Both inflate overloads pass their result to bind, which null-checks the view
 * and casts it.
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

import java.util.Objects;

public final class MessageItemSendStubTextviewBinding implements ViewBinding {
  @NonNull
  private final ItemTextView rootView;

  private MessageItemSendStubTextviewBinding(@NonNull ItemTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true; the addView below does that, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.message_item_send_stub_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemSendStubTextviewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The cast fails with ClassCastException unless the layout's root is an ItemTextView.
    return new MessageItemSendStubTextviewBinding((ItemTextView) rootView);
  }
}
