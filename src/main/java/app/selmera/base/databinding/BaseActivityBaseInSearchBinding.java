/*
 * Wraps the base_activity_base_in_search layout. inflate builds the view tree, and bind looks up
 * three required children by ID and keeps them as typed fields beside the LinearLayout root.
 * Callers use getRoot for the whole tree and the fields for an empty-state frame, a list and a
 * search toolbar.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.ToolbarSearchView;

public final class BaseActivityBaseInSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final ToolbarSearchView searchToolbar;

  private BaseActivityBaseInSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout emptyView, @NonNull RecyclerView listRecyclerView,
      @NonNull ToolbarSearchView searchToolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listRecyclerView = listRecyclerView;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBaseInSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBaseInSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply only layout parameters, and the
    // call returns the layout root itself rather than the parent. The root is then added by hand,
    // so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.base_activity_base_in_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBaseInSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The field listRecyclerView is bound to the ID listRv, and searchToolbar below is bound to
      // toolbar. Renaming an ID in the layout needs the matching change here.
      id = R.id.listRv;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarSearchView searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      return new BaseActivityBaseInSearchBinding((LinearLayout) rootView, emptyView,
          listRecyclerView, searchToolbar);
    }
    // Turns the saved ID into its full resource name, ending in id/listRv when that child is
    // absent, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
