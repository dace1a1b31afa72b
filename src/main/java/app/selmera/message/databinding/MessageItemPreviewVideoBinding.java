/*
 * Binds the message_item_preview_video layout, whose root is itself an ItemPreviewVideoView, so
 * the binding holds that one view under two references. The inflate methods build the tree and
 * pass it to bind, which checks for null and casts; it looks up no children by id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;
import app.selmera.message.components.preview.ItemPreviewVideoView;

public final class MessageItemPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final ItemPreviewVideoView rootView;

  @NonNull
  public final ItemPreviewVideoView preview;

  private MessageItemPreviewVideoBinding(@NonNull ItemPreviewVideoView rootView,
      @NonNull ItemPreviewVideoView preview) {
    this.rootView = rootView;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ItemPreviewVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the root's layout params. The
    // view is added below only on request, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.message_item_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPreviewVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and preview are the same object. A root that is not an ItemPreviewVideoView fails here
    // with ClassCastException.
    ItemPreviewVideoView preview = (ItemPreviewVideoView) rootView;

    return new MessageItemPreviewVideoBinding((ItemPreviewVideoView) rootView, preview);
  }
}
