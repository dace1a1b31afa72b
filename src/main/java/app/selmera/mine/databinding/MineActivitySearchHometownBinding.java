/*
 * Binds the mine_activity_search_hometown layout: a LinearLayout root with a RecyclerView, a plain
 * View named noInputView, a LinearLayout named noResultView and a ToolbarSearchView. inflate
 * produces the root and delegates to bind. bind finds the four views by id and throws a
 * NullPointerException on the first one missing.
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

public final class MineActivitySearchHometownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listRv;

  /**
   * Declared only as View, so any view class in the layout satisfies this id; callers get no
   * type-specific methods without a cast.
   */
  @NonNull
  public final View noInputView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final ToolbarSearchView toolbar;

  private MineActivitySearchHometownBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listRv, @NonNull View noInputView,
      @NonNull LinearLayout noResultView, @NonNull ToolbarSearchView toolbar) {
    this.rootView = rootView;
    this.listRv = listRv;
    this.noInputView = noInputView;
    this.noResultView = noResultView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySearchHometownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySearchHometownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.mine_activity_search_hometown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySearchHometownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listRv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.noInputView;
      View noInputView = ViewBindings.findChildViewById(rootView, id);
      if (noInputView == null) {
        break missingId;
      }

      id = R.id.noResultView;
      LinearLayout noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      // The id toolbar is bound as a ToolbarSearchView here, while other bindings in this package
      // bind the same id name as a ToolbarView. A view of another type under this id throws
      // ClassCastException on this assignment.
      id = R.id.toolbar;
      ToolbarSearchView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MineActivitySearchHometownBinding((LinearLayout) rootView, listRv, noInputView,
          noResultView, toolbar);
    }
    // Reached only after a break; id still holds the resource whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
