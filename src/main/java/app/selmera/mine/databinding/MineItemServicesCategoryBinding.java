/*
 * Wraps the mine_item_services_category layout, a FrameLayout root holding a RecyclerView and a
 * TextView. The id list_rv is exposed as the field listRv. inflate builds the views and delegates
 * to bind, which resolves list_rv and then title, returning a binding with both or throwing a
 * NullPointerException naming the first absent id.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemServicesCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The list's adapter and layout manager are not set here, so whoever uses the binding must
   * supply them before the list can show items.
   */
  @NonNull
  public final RecyclerView listRv;

  @NonNull
  public final TextView title;

  private MineItemServicesCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listRv, @NonNull TextView title) {
    this.rootView = rootView;
    this.listRv = listRv;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemServicesCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemServicesCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the FrameLayout root. When attachToParent
    // is true, the view is added by hand to parent, which must not be null.
    View root = inflater.inflate(R.layout.mine_item_services_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemServicesCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // list_rv is resolved before title. If list_rv is missing, the block exits with id still
      // R.id.list_rv and title is skipped.
      id = R.id.list_rv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new MineItemServicesCategoryBinding((FrameLayout) rootView, listRv, title);
    }
    // The resource name of the exit id, in package:id/entry form, goes into the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
