/*
 * Binds a layout whose root is a ConstraintLayout holding one RecyclerView. inflate builds the
 * views and hands them to bind, which finds the list by id or throws a NullPointerException naming
 * it.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

/**
 * Its getRoot returns a ConstraintLayout, unlike the LinearLayout-rooted bindings.
 */
public final class MessageBigEmojiGridLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView emojiListRv;

  private MessageBigEmojiGridLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView emojiListRv) {
    this.rootView = rootView;
    this.emojiListRv = emojiListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBigEmojiGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageBigEmojiGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as this layout's root instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.message_big_emoji_grid_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageBigEmojiGridLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The only required view, so the block either returns on this lookup or falls through to the
      // throw.
      id = R.id.emoji_list_rv;
      RecyclerView emojiListRv = ViewBindings.findChildViewById(rootView, id);
      if (emojiListRv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new MessageBigEmojiGridLayoutBinding((ConstraintLayout) rootView, emojiListRv);
    }
    // Converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
