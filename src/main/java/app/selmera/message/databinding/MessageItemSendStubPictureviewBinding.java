/*
 * Wraps a message_item_send_stub_pictureview layout whose root is itself an ItemThumbnailView, so
 * the binding exposes no child views, only that root. Both inflate overloads end in bind, which
 * rejects a null view and casts it to ItemThumbnailView.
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

import java.util.Objects;

public final class MessageItemSendStubPictureviewBinding implements ViewBinding {
  @NonNull
  private final ItemThumbnailView rootView;

  private MessageItemSendStubPictureviewBinding(@NonNull ItemThumbnailView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemThumbnailView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendStubPictureviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendStubPictureviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attaching is left to addView, so
    // attachToParent set to true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.message_item_send_stub_pictureview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemSendStubPictureviewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not an ItemThumbnailView throws ClassCastException here.
    return new MessageItemSendStubPictureviewBinding((ItemThumbnailView) rootView);
  }
}
