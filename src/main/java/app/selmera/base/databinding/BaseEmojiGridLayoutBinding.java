/*
 * Binds the base_emoji_grid_layout layout: a ConstraintLayout root with an ImageView and a
 * RecyclerView, exposed as final fields. Both inflate overloads pass the new tree to bind. bind
 * needs both ids below the root and otherwise throws with the first missing id.
 */
package app.selmera.base.databinding;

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

import app.selmera.base.R;

public final class BaseEmojiGridLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiDelete;

  /**
   * Only the reference is kept; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView emojiPagerList;

  private BaseEmojiGridLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emojiDelete, @NonNull RecyclerView emojiPagerList) {
    this.rootView = rootView;
    this.emojiDelete = emojiDelete;
    this.emojiPagerList = emojiPagerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseEmojiGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseEmojiGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params while attach stays false. Attaching happens only
    // through addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_emoji_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseEmojiGridLayoutBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // emojiDeleteIv is checked before emojiPagerListRv, so when both are missing only
    // emojiDeleteIv appears in the message.
    missingId: {
      id = R.id.emojiDeleteIv;
      ImageView emojiDelete = ViewBindings.findChildViewById(rootView, id);
      if (emojiDelete == null) {
        break missingId;
      }

      id = R.id.emojiPagerListRv;
      RecyclerView emojiPagerList = ViewBindings.findChildViewById(rootView, id);
      if (emojiPagerList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeed.
      return new BaseEmojiGridLayoutBinding((ConstraintLayout) rootView, emojiDelete,
          emojiPagerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
