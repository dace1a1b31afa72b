/*
 * Wraps a layout whose root is an ItemFeeVideoView, exposed through a typed getRoot with no child
 * lookups. bind null-checks the given view and casts it. inflate creates the view with parent as a
 * layout reference only, adds it to parent when attachToRoot is true, and binds it; the
 * one-argument form passes no parent and false.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemFeeVideoView;

public final class MessageItemSendStubFeeVideoViewBinding implements ViewBinding {
  @NonNull
  private final ItemFeeVideoView rootView;

  private MessageItemSendStubFeeVideoViewBinding(@NonNull ItemFeeVideoView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemFeeVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubFeeVideoViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not an ItemFeeVideoView.
    return new MessageItemSendStubFeeVideoViewBinding((ItemFeeVideoView) rootView);
  }

  @NonNull
  public static MessageItemSendStubFeeVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubFeeVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // With a null parent, attachToRoot must be false, or addView below is called on null.
    View root = inflater.inflate(R.layout.message_item_send_stub_fee_video_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
