/*
 * Wraps the base_popup_menu_window layout, a LinearLayout root with a RecyclerView exposed as
 * recyclerView. Both inflate overloads inflate the tree detached, attach it to the parent only
 * when asked, and then hand it to bind. bind checks that the RecyclerView is present and throws a
 * NullPointerException with the resource name otherwise.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BasePopupMenuWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private BasePopupMenuWindowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePopupMenuWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the layout is inflated without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePopupMenuWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets its layout params apply. The addView below handles
    // attaching separately.
    View root = inflater.inflate(R.layout.base_popup_menu_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePopupMenuWindowBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block sends a failed lookup to the error path with id still naming the view.
    missingId: {
      id = R.id.recyclerView;
      // Searches only descendants of the root, so the RecyclerView must not be the root itself.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new BasePopupMenuWindowBinding((LinearLayout) rootView, recyclerView);
    }
    // Reached only through break; for example, a layout lacking R.id.recyclerView reports that
    // ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
