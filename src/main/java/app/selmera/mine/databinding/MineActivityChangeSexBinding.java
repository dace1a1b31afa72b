/*
 * Gives typed access to the mine_activity_change_sex layout: a LinearLayout root with a
 * RecyclerView and a ToolbarView. The inflate overloads create the layout and hand its root to
 * bind, which finds both children by id and throws an exception naming the first one that is
 * absent.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityChangeSexBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied root to LinearLayout, so only that root type is
   * accepted.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mineChangeSexItemList;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivityChangeSexBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mineChangeSexItemList, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.mineChangeSexItemList = mineChangeSexItemList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityChangeSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityChangeSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent for layout params but false for attaching keeps root pointing at the
    // inflated view. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.mine_activity_change_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityChangeSexBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The list is looked up before the toolbar, so when both are missing the message names
      // mine_change_sex_item_list.
      id = R.id.mine_change_sex_item_list;
      RecyclerView mineChangeSexItemList = ViewBindings.findChildViewById(rootView, id);
      if (mineChangeSexItemList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MineActivityChangeSexBinding((LinearLayout) rootView, mineChangeSexItemList,
          toolbar);
    }
    // getResourceName turns the int id back into its package:id/entry name, which ends in
    // id/toolbar when only the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
