/*
 * Wraps a layout whose root is an ItemPhoneView and exposes it through a typed getRoot, with no
 * child lookups. bind null-checks the view and casts it. inflate builds the view with parent as a
 * layout reference only, adds it to parent when attachToRoot is true, and binds it; the
 * one-argument form supplies no parent and false.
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

public final class MessageItemSendStubPhoneviewBinding implements ViewBinding {
  @NonNull
  private final ItemPhoneView rootView;

  private MessageItemSendStubPhoneviewBinding(@NonNull ItemPhoneView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemPhoneView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubPhoneviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ItemPhoneView.
    return new MessageItemSendStubPhoneviewBinding((ItemPhoneView) rootView);
  }

  @NonNull
  public static MessageItemSendStubPhoneviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes yield no layout params and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubPhoneviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // A true attachToRoot with a null parent cannot work, since addView below is then called on
    // parent.
    View root = inflater.inflate(R.layout.message_item_send_stub_phoneview, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
