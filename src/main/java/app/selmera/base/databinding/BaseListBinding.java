/*
 * Binds R.layout.base_list: a LinearLayout root with a SwipeRefreshLayout, a RecyclerView, a
 * gradient view and three FrameLayout wrappers (failWrap, noInputWrap, noResultWrap). inflate
 * creates the tree, and bind resolves the six children before building the object, so callers get
 * direct references instead of searching by ID. A child missing from the tree makes bind throw a
 * NullPointerException that names its resource.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout failWrap;

  @NonNull
  public final View gradientView;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final FrameLayout noInputWrap;

  @NonNull
  public final FrameLayout noResultWrap;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private BaseListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout failWrap,
      @NonNull View gradientView, @NonNull RecyclerView listRecyclerView,
      @NonNull FrameLayout noInputWrap, @NonNull FrameLayout noResultWrap,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.failWrap = failWrap;
    this.gradientView = gradientView;
    this.listRecyclerView = listRecyclerView;
    this.noInputWrap = noInputWrap;
    this.noResultWrap = noResultWrap;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; the optional attach follows, and
    // it requires a non-null parent.
    View root = inflater.inflate(R.layout.base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in this order. With failWrap and gradientView present but listRv absent, the
    // break leaves id at R.id.listRv and the remaining three are never searched.
    missingId: {
      id = R.id.failWrap;
      FrameLayout failWrap = ViewBindings.findChildViewById(rootView, id);
      if (failWrap == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      // The field name differs from the ID: listRecyclerView is found by R.id.listRv, and an error
      // message would name listRv.
      id = R.id.listRv;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.noInputWrap;
      FrameLayout noInputWrap = ViewBindings.findChildViewById(rootView, id);
      if (noInputWrap == null) {
        break missingId;
      }

      id = R.id.noResultWrap;
      FrameLayout noResultWrap = ViewBindings.findChildViewById(rootView, id);
      if (noResultWrap == null) {
        break missingId;
      }

      // Likewise, swipeRefreshLayout is looked up by R.id.swipeFreshLayout, so the message for a
      // missing one names swipeFreshLayout.
      id = R.id.swipeFreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type, even when all
      // six children were found.
      return new BaseListBinding((LinearLayout) rootView, failWrap, gradientView, listRecyclerView,
          noInputWrap, noResultWrap, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
