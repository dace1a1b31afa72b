/*
 * Binds a layout whose root is an ItemCardView and which has no child views with ids. inflate
 * creates that root and adds it to a parent only on request, and bind only rejects null and casts
 * the root to ItemCardView.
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

public final class MessageItemReceiveStubCardviewBinding implements ViewBinding {
  /**
   * Typed as ItemCardView so getRoot returns that class without a cast.
   */
  @NonNull
  private final ItemCardView rootView;

  private MessageItemReceiveStubCardviewBinding(@NonNull ItemCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without parent or attachment; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params while attaching false defers adding; attachToParent true needs a
    // non-null parent for addView below.
    View root = inflater.inflate(R.layout.message_item_receive_stub_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubCardviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be an ItemCardView, or this cast throws ClassCastException.
    return new MessageItemReceiveStubCardviewBinding((ItemCardView) rootView);
  }
}
