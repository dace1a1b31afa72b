/*
 * Binds the emoji package item layout, rooted at a ConstraintLayout, to its eleven named children.
 * These are a count text, six preview image slots item1 to item6, an options image, a pack name
 * text, a preview container and a split line. inflate creates the tree without attaching it and
 * passes the root to bind. bind looks up the children in a fixed order and throws
 * NullPointerException naming the first one it cannot find. The fields are final, so a binding
 * always refers to the views of the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemEmojiPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countMaskTv;

  @NonNull
  public final ImageView item1;

  @NonNull
  public final ImageView item2;

  @NonNull
  public final ImageView item3;

  @NonNull
  public final ImageView item4;

  @NonNull
  public final ImageView item5;

  @NonNull
  public final ImageView item6;

  @NonNull
  public final ImageView optionsIv;

  @NonNull
  public final TextView packNameTv;

  /**
   * Bound from the id previewListLl, not an id named previewList, so renaming the layout id
   * requires changing the lookup in bind.
   */
  @NonNull
  public final ConstraintLayout previewList;

  @NonNull
  public final View splitLine;

  /**
   * Private, so an instance can only come from bind, after all eleven lookups have succeeded.
   */
  private MessageItemEmojiPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countMaskTv, @NonNull ImageView item1, @NonNull ImageView item2,
      @NonNull ImageView item3, @NonNull ImageView item4, @NonNull ImageView item5,
      @NonNull ImageView item6, @NonNull ImageView optionsIv, @NonNull TextView packNameTv,
      @NonNull ConstraintLayout previewList, @NonNull View splitLine) {
    this.rootView = rootView;
    this.countMaskTv = countMaskTv;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.optionsIv = optionsIv;
    this.packNameTv = packNameTv;
    this.previewList = previewList;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemEmojiPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemEmojiPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root, which is what bind
    // and the root cast expect.
    View root = inflater.inflate(R.layout.message_item_emoji_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemEmojiPackageBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.countMaskTv;
      TextView countMaskTv = ViewBindings.findChildViewById(rootView, id);
      if (countMaskTv == null) {
        break missingId;
      }

      // The six slots are each required and are checked in order. A layout with fewer than six
      // fails at the first absent one; with only four slots, id equals R.id.item5 at the break.
      id = R.id.item1;
      ImageView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      ImageView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      ImageView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      ImageView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      ImageView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item6;
      ImageView item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.optionsIv;
      ImageView optionsIv = ViewBindings.findChildViewById(rootView, id);
      if (optionsIv == null) {
        break missingId;
      }

      id = R.id.packNameTv;
      TextView packNameTv = ViewBindings.findChildViewById(rootView, id);
      if (packNameTv == null) {
        break missingId;
      }

      // The field previewList takes the view with id previewListLl.
      id = R.id.previewListLl;
      ConstraintLayout previewList = ViewBindings.findChildViewById(rootView, id);
      if (previewList == null) {
        break missingId;
      }

      id = R.id.splitLine;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ConstraintLayout. Another root type throws
      // ClassCastException after all lookups pass.
      return new MessageItemEmojiPackageBinding((ConstraintLayout) rootView, countMaskTv, item1,
          item2, item3, item4, item5, item6, optionsIv, packNameTv, previewList, splitLine);
    }
    // The exception message carries the full resource name from getResourceName, not the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
