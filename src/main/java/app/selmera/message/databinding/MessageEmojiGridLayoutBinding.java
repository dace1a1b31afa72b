/*
 * Gives typed access to the message_emoji_grid_layout views: a delete ImageView, a RecyclerView
 * for the list and a send TextView under a ConstraintLayout root. inflate creates the tree and
 * delegates to bind, and bind can also wrap an existing tree. Every field is set once in the
 * private constructor, which only bind calls after all three lookups succeed.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageEmojiGridLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteEmojiView;

  @NonNull
  public final RecyclerView emojiListView;

  @NonNull
  public final TextView sendEmojiView;

  private MessageEmojiGridLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteEmojiView, @NonNull RecyclerView emojiListView,
      @NonNull TextView sendEmojiView) {
    this.rootView = rootView;
    this.deleteEmojiView = deleteEmojiView;
    this.emojiListView = emojiListView;
    this.sendEmojiView = sendEmojiView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmojiGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageEmojiGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent, and
    // attaching is done by addView. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.message_emoji_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageEmojiGridLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.delete_emoji_iv;
      // Each id is stored in id before its lookup, so when a lookup returns null the break leaves
      // id pointing at exactly that child for the error message.
      ImageView deleteEmojiView = ViewBindings.findChildViewById(rootView, id);
      if (deleteEmojiView == null) {
        break missingId;
      }

      id = R.id.emoji_list_rv;
      // findChildViewById is generic and the result is cast to the declared type on assignment. A
      // view with this id that is not a RecyclerView throws ClassCastException instead of the
      // missing-view error.
      RecyclerView emojiListView = ViewBindings.findChildViewById(rootView, id);
      if (emojiListView == null) {
        break missingId;
      }

      id = R.id.send_emoji_iv;
      TextView sendEmojiView = ViewBindings.findChildViewById(rootView, id);
      if (sendEmojiView == null) {
        break missingId;
      }

      return new MessageEmojiGridLayoutBinding((ConstraintLayout) rootView, deleteEmojiView,
          emojiListView, sendEmojiView);
    }
    // This line is only reached through a break, so id always holds the id of a lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
