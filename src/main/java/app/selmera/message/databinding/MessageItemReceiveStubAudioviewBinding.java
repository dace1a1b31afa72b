/*
 * Binds a layout whose root is an ItemAudioView and which has no child views with ids. inflate
 * creates that root, adding it to a parent only when asked, and bind just checks for null and
 * casts the root to ItemAudioView.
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

public final class MessageItemReceiveStubAudioviewBinding implements ViewBinding {
  /**
   * Typed as ItemAudioView so getRoot gives callers that class directly.
   */
  @NonNull
  private final ItemAudioView rootView;

  private MessageItemReceiveStubAudioviewBinding(@NonNull ItemAudioView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemAudioView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveStubAudioviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must place getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveStubAudioviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching false defers adding; with attachToParent
    // true, parent must not be null for the addView below.
    View root = inflater.inflate(R.layout.message_item_receive_stub_audioview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveStubAudioviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be an ItemAudioView, or this cast throws ClassCastException.
    return new MessageItemReceiveStubAudioviewBinding((ItemAudioView) rootView);
  }
}
