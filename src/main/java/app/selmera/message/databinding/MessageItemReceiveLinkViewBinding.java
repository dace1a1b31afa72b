/*
 * Binds a layout that has no views with ids, so the binding holds only its root. inflate adds the
 * layout's content into the given parent and binds that parent; bind only rejects null.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemReceiveLinkViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MessageItemReceiveLinkViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Content is inflated into parent and parent becomes the root, so a null parent is refused
    // here.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_receive_link_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveLinkViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only condition bind enforces.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MessageItemReceiveLinkViewBinding(rootView);
  }
}
