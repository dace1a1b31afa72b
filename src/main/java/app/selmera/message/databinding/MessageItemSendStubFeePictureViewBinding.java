/*
 * Wraps a layout whose root is an ItemFeePictureView, giving callers that view through a typed
 * getRoot; there are no child fields. Both inflate overloads end in the three-argument form, which
 * inflates without attaching, adds the view to parent only when attachToRoot is set, and hands it
 * to bind for a null check and a cast.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemFeePictureView;

public final class MessageItemSendStubFeePictureViewBinding implements ViewBinding {
  @NonNull
  private final ItemFeePictureView rootView;

  private MessageItemSendStubFeePictureViewBinding(@NonNull ItemFeePictureView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemFeePictureView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubFeePictureViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not an ItemFeePictureView.
    return new MessageItemSendStubFeePictureViewBinding((ItemFeePictureView) rootView);
  }

  @NonNull
  public static MessageItemSendStubFeePictureViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubFeePictureViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent supplies layout params for the root only. Attaching happens through addView below,
    // which needs parent to be non-null when attachToRoot is true.
    View root = inflater.inflate(R.layout.message_item_send_stub_fee_picture_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
