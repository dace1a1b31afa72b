/*
 * Binds a list component whose layout is merged straight into a container the caller supplies,
 * exposing the recycler view, the swipe-to-refresh wrapper and two frame containers. Unlike the
 * other bindings in this package there is no stand-alone inflate. The layout's views become
 * children of the parent, and bind then runs on the parent itself, which also becomes the
 * binding's root. bind checks four ids in order and throws a NullPointerException naming the first
 * one that is absent.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

import java.util.Objects;

public final class BaseSimpleDataListComponentViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the layout was merged into, so
   * bind applies no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout statusContainer;

  private BaseSimpleDataListComponentViewBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout contentContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull FrameLayout statusContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentContainer = contentContainer;
    this.refreshLayout = refreshLayout;
    this.statusContainer = statusContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSimpleDataListComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the parent is both the inflation target and the root; a null parent
    // fails here with the message "parent" instead of deeper in inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent at once,
    // so bind on the next line can find them.
    inflater.inflate(R.layout.base_simple_data_list_component_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseSimpleDataListComponentViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshContent;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      return new BaseSimpleDataListComponentViewBinding(rootView, recyclerView, contentContainer,
          refreshLayout, statusContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
