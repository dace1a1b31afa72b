/*
 * Binds the message_fragment_emoji_pager layout to two typed fields under a ConstraintLayout root:
 * the delete ImageView and the emoji RecyclerView. Both inflate overloads finish in bind, which
 * resolves the two ids in order and throws on the first one it cannot find, so every returned
 * binding is complete.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageFragmentEmojiPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteEmojiIv;

  @NonNull
  public final RecyclerView emojiListRv;

  private MessageFragmentEmojiPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteEmojiIv, @NonNull RecyclerView emojiListRv) {
    this.rootView = rootView;
    this.deleteEmojiIv = deleteEmojiIv;
    this.emojiListRv = emojiListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so the inflated layout root, not the parent, reaches
    // bind; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.message_fragment_emoji_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentEmojiPagerBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // A break skips the constructor call; if delete_emoji_iv is found but emoji_list_rv is not, id
    // ends as R.id.emoji_list_rv and that name is reported.
    missingId: {
      id = R.id.delete_emoji_iv;
      ImageView deleteEmojiIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteEmojiIv == null) {
        break missingId;
      }

      id = R.id.emoji_list_rv;
      RecyclerView emojiListRv = ViewBindings.findChildViewById(rootView, id);
      if (emojiListRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new MessageFragmentEmojiPagerBinding((ConstraintLayout) rootView, deleteEmojiIv,
          emojiListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
