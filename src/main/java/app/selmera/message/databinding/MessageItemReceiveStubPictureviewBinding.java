/*
 * Wraps the view created from the receive-side picture layout, whose root is an ItemThumbnailView,
 * so the binding exposes no children. inflate creates the layout and hands it to bind, which
 * throws on null, casts the root and keeps it for getRoot.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemThumbnailView;

public final class MessageItemReceiveStubPictureviewBinding implements ViewBinding {
  @NonNull
  private final ItemThumbnailView rootView;

  /**
   * Private; only bind constructs instances after casting.
   */
  private MessageItemReceiveStubPictureviewBinding(@NonNull ItemThumbnailView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemThumbnailView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubPictureviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubPictureviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater leaves the view unattached; parent gives it layout params only.
    View root = inflater.inflate(R.layout.message_item_receive_stub_pictureview, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubPictureviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ItemThumbnailView or this cast throws ClassCastException.
    return new MessageItemReceiveStubPictureviewBinding((ItemThumbnailView) rootView
);
  }
}
