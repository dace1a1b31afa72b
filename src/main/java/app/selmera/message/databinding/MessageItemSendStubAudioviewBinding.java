/*
 * Wraps a layout whose root view is an ItemAudioView; there are no child lookups, so getRoot
 * returns that typed view. bind checks for null and then casts the root. The one-argument inflate
 * delegates with no parent, and the three-argument inflate creates the view, optionally adds it to
 * parent, and binds it.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemAudioView;

public final class MessageItemSendStubAudioviewBinding implements ViewBinding {
  @NonNull
  private final ItemAudioView rootView;

  private MessageItemSendStubAudioviewBinding(@NonNull ItemAudioView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemAudioView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubAudioviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if rootView is not an ItemAudioView.
    return new MessageItemSendStubAudioviewBinding((ItemAudioView) rootView);
  }

  @NonNull
  public static MessageItemSendStubAudioviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubAudioviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent is passed only so the root's layout attributes become layout params, and attaching is
    // done separately below. A true attachToRoot needs a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.message_item_send_stub_audioview, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }
}
