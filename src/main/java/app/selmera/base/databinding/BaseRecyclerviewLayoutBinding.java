/*
 * Wraps the base_recyclerview_layout tree, a FrameLayout root containing a SwipeRefreshLayout, a
 * FrameLayout and a RecyclerView. bind resolves these three by ID in order: recyclerView,
 * recyclerView_layout, refresh_layout. It throws a NullPointerException naming the first one that
 * is missing. The root is exposed both through getRoot and as container. Because the lookups
 * search all descendants, nesting among the three children does not affect binding.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseRecyclerviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, filled in bind by casting the root.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout recyclerViewLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private BaseRecyclerviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout recyclerViewLayout, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.recyclerViewLayout = recyclerViewLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params; attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.base_recyclerview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseRecyclerviewLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so any break leaves id on the first view that failed.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Runs only after recyclerView was found. If recyclerView and recyclerView_layout are both
      // missing, the error names recyclerView.
      id = R.id.recyclerView_layout;
      FrameLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      // Last required lookup; once it succeeds, all three children exist.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Cast instead of looked up because the child search only covers descendants of the root. A
      // root of another type throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new BaseRecyclerviewLayoutBinding((FrameLayout) rootView, container, recyclerView,
          recyclerViewLayout, refreshLayout);
    }
    // Resolves the int ID to its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
