/*
 * Wraps the view created from the receive-side phone layout, whose root is an ItemPhoneView, so
 * nothing else is bound. inflate creates the layout and hands it to bind, which throws on null,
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
import app.selmera.message.components.conversation.ItemPhoneView;

public final class MessageItemReceiveStubPhoneviewBinding implements ViewBinding {
  @NonNull
  private final ItemPhoneView rootView;

  /**
   * Private; instances are built only by bind.
   */
  private MessageItemReceiveStubPhoneviewBinding(@NonNull ItemPhoneView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemPhoneView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubPhoneviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubPhoneviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent affects only layout params, not the hierarchy.
    View root = inflater.inflate(R.layout.message_item_receive_stub_phoneview, parent, false);
    // The caller must pass a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubPhoneviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ItemPhoneView throws ClassCastException here.
    return new MessageItemReceiveStubPhoneviewBinding((ItemPhoneView) rootView
);
  }
}
