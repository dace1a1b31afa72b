/*
 * Wraps the view created from the receive-side info layout, whose root is an ItemInfoView. The
 * binding exposes that root twice, through getRoot and through the public infoView field, and both
 * refer to the same object. inflate builds the layout and calls bind, which rejects null and casts
 * the root.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemInfoView;

public final class MessageItemReceiveStubInfoBinding implements ViewBinding {
  @NonNull
  private final ItemInfoView rootView;

  /**
   * Same instance as rootView, not a separate child view.
   */
  @NonNull
  public final ItemInfoView infoView;

  private MessageItemReceiveStubInfoBinding(@NonNull ItemInfoView rootView,
      @NonNull ItemInfoView infoView) {
    this.rootView = rootView;
    this.infoView = infoView;
  }

  @Override
  @NonNull
  public ItemInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent serves only for layout params.
    View root = inflater.inflate(R.layout.message_item_receive_stub_info, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself becomes infoView; no child lookup is done.
    ItemInfoView infoView = (ItemInfoView) rootView;

    return new MessageItemReceiveStubInfoBinding((ItemInfoView) rootView, infoView
);
  }
}
