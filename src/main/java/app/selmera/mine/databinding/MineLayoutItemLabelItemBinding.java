/*
 * Gives typed access to a delete icon and a title text held inside a ConstraintLayout root.
 * inflate builds the tree, attaches it if asked and hands it to bind. bind is also the entry point
 * for a view that was inflated elsewhere. bind checks the delete icon first and then the title, so
 * an error names the first absent view in that order.
 */
package app.selmera.mine.databinding;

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

import app.selmera.mine.R;

public final class MineLayoutItemLabelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView titleText;

  private MineLayoutItemLabelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineLayoutItemLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineLayoutItemLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build matching layout params, while the
    // actual addView stays under the flag below.
    View root = inflater.inflate(R.layout.mine_layout_item_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineLayoutItemLabelItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mine_label_del;
      // findChildViewById looks only below rootView, so a view with this id elsewhere in the
      // window is never picked up.
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.mine_label_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      return new MineLayoutItemLabelItemBinding((ConstraintLayout) rootView, deleteIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
