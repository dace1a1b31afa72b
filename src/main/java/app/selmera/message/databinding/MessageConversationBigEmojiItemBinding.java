/*
 * Binds a layout whose root is a ConstraintLayout holding one ImageView. Both inflate overloads
 * end in bind, which either finds the image by id and returns the binding or throws, naming the
 * missing id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageConversationBigEmojiItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the image_iv id; any view at that id that is not an ImageView fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ImageView imageIv;

  private MessageConversationBigEmojiItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageIv) {
    this.rootView = rootView;
    this.imageIv = imageIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationBigEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationBigEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.message_conversation_big_emoji_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationBigEmojiItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // With a single required view, a failure here always reports image_iv.
      id = R.id.image_iv;
      ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new MessageConversationBigEmojiItemBinding((ConstraintLayout) rootView, imageIv);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
