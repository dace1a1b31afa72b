/*
 * Wraps a layout whose root is an ItemCardView, exposing it through a typed getRoot with no child
 * fields. inflate creates the root view, adds it to parent only when asked, and passes it to bind,
 * which null-checks and casts it. The one-argument inflate is the same call with no parent and no
 * attaching.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemCardView;

public final class MessageItemSendStubCardviewBinding implements ViewBinding {
  @NonNull
  private final ItemCardView rootView;

  private MessageItemSendStubCardviewBinding(@NonNull ItemCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubCardviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the given root is any other view type.
    return new MessageItemSendStubCardviewBinding((ItemCardView) rootView);
  }

  @NonNull
  public static MessageItemSendStubCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflation never attaches here; the following addView is the only attaching step, and it
    // requires parent to be non-null whenever attachToRoot is true.
    View root = inflater.inflate(R.layout.message_item_send_stub_cardview, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
