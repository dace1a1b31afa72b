/*
 * Binds the message_item_preview_image layout, whose root element is itself an
 * ItemPreviewImageView and which has no child lookups. getRoot and imageView refer to the same
 * object, so either can be used.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.preview.ItemPreviewImageView;

public final class MessageItemPreviewImageBinding implements ViewBinding {
  @NonNull
  private final ItemPreviewImageView rootView;

  @NonNull
  public final ItemPreviewImageView imageView;

  private MessageItemPreviewImageBinding(@NonNull ItemPreviewImageView rootView,
      @NonNull ItemPreviewImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ItemPreviewImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPreviewImageBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only validation here. A null argument fails with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the image view. A root of any other type throws ClassCastException.
    ItemPreviewImageView imageView = (ItemPreviewImageView) rootView;

    // The same reference is passed twice, so rootView and imageView are identical.
    return new MessageItemPreviewImageBinding((ItemPreviewImageView) rootView, imageView);
  }
}
