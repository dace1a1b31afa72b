/*
 * Wraps a message_item_send_stub_videoview layout whose root view is an ItemVideoView, with no
 * child views bound. inflate creates the view and bind null-checks and casts it, so getRoot is the
 * only way to reach the view.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemVideoView;

import java.util.Objects;

public final class MessageItemSendStubVideoviewBinding implements ViewBinding {
  @NonNull
  private final ItemVideoView rootView;

  private MessageItemSendStubVideoviewBinding(@NonNull ItemVideoView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubVideoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed to false, parent only lends layout params; the optional addView attaches
    // afterwards and fails on a null parent.
    View root = inflater.inflate(R.layout.message_item_send_stub_videoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemSendStubVideoviewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // Any root type other than ItemVideoView makes this cast throw ClassCastException.
    return new MessageItemSendStubVideoviewBinding((ItemVideoView) rootView);
  }
}
