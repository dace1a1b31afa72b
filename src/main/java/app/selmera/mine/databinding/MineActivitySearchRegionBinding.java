/*
 * Binds the mine_activity_search_region layout, a LinearLayout root with a RecyclerView list and a
 * ToolbarSearchView. It follows the same inflate-then-bind path as the other bindings here.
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

import app.selmera.base.view.ToolbarSearchView;
import app.selmera.mine.R;

public final class MineActivitySearchRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listRv;

  @NonNull
  public final ToolbarSearchView toolbar;

  private MineActivitySearchRegionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listRv, @NonNull ToolbarSearchView toolbar) {
    this.rootView = rootView;
    this.listRv = listRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySearchRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySearchRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching is done by addView below, so
    // the return value stays the layout root.
    View root = inflater.inflate(R.layout.mine_activity_search_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySearchRegionBinding bind(@NonNull View rootView) {
    int id;
    // listRv is looked up before toolbar, so a layout missing both reports listRv.
    missingId: {
      id = R.id.listRv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarSearchView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so the binding holds no null view.
      return new MineActivitySearchRegionBinding((LinearLayout) rootView, listRv, toolbar);
    }
    // id still holds the resource id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
