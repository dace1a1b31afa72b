/*
 * Holds typed references to the views of the mine_item_common_message_image_video layout: a
 * CardView root, three AppCompatImageViews and one AppCompatTextView. An instance is built only
 * through inflate or bind, because the constructor is private. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and throws at the first one it
 * cannot find, so a returned binding always has every field set.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemCommonMessageImageVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivDel;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatTextView tvFree;

  private MineItemCommonMessageImageVideoBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivDel, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatTextView tvFree) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.ivIcon = ivIcon;
    this.ivPlay = ivPlay;
    this.tvFree = tvFree;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemCommonMessageImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemCommonMessageImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so the call returns the inflated root instead
    // of the parent. The parent, when given, still supplies the layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.mine_item_common_message_image_video, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemCommonMessageImageVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are checked in the fixed order ivDel, ivIcon, ivPlay, tvFree. For example, if ivDel
    // and ivIcon are found but ivPlay is not, id still holds R.id.ivPlay when the block is left,
    // and the error names ivPlay.
    missingId: {
      id = R.id.ivDel;
      AppCompatImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvFree;
      AppCompatTextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. A root of any other type throws
      // ClassCastException here instead of a missing-view error.
      return new MineItemCommonMessageImageVideoBinding((CardView) rootView, ivDel, ivIcon, ivPlay,
          tvFree);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
