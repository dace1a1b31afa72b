/*
 * Wraps the mine_item_common_message_text layout, whose ConstraintLayout root holds a delete image
 * ivDel and a text view tvTitle. inflate creates the views and delegates to bind, which resolves
 * both children by id before the private constructor stores them in final fields. Any missing
 * child ends construction with a NullPointerException that names the absent id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemCommonMessageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDel;

  @NonNull
  public final AppCompatTextView tvTitle;

  private MineItemCommonMessageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDel, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemCommonMessageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemCommonMessageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root, which bind needs,
    // while a non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.mine_item_common_message_text, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemCommonMessageTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run ivDel first and then tvTitle. The first null result breaks out with id still
    // set to that view's id, so the thrown message reports exactly the first absent child.
    missingId: {
      id = R.id.ivDel;
      AppCompatImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to ConstraintLayout ties bind to a view whose root has that type. Any other root
      // fails with ClassCastException.
      return new MineItemCommonMessageTextBinding((ConstraintLayout) rootView, ivDel, tvTitle);
    }
    // The numeric id is converted to its package:id/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
