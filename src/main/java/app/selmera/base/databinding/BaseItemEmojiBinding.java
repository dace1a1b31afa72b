/*
 * Holds the single EmojiText child of the base_item_emoji layout under a ConstraintLayout root.
 * The inflate overloads inflate the layout and hand its root to bind, which looks the child up by
 * id and throws a NullPointerException with the resource name when it is absent.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.EmojiText;

public final class BaseItemEmojiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiText emojiTv;

  private BaseItemEmojiBinding(@NonNull ConstraintLayout rootView, @NonNull EmojiText emojiTv) {
    this.rootView = rootView;
    this.emojiTv = emojiTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind expects;
    // attaching is done separately when asked.
    View root = inflater.inflate(R.layout.base_item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemEmojiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emoji_tv;
      // The found view is returned as EmojiText without a check, so an emoji_tv id on a view of
      // another type fails with ClassCastException.
      EmojiText emojiTv = ViewBindings.findChildViewById(rootView, id);
      if (emojiTv == null) {
        break missingId;
      }

      return new BaseItemEmojiBinding((ConstraintLayout) rootView, emojiTv);
    }
    // Only emoji_tv can be missing here, so the message always names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
