/*
 * Binds the base_activity_list_in_search layout: a LinearLayout root holding a FrameLayout, a
 * ToolbarSearchView and two ViewStubs. inflate creates the tree, and bind resolves all four
 * children by ID before constructing. The stub fields hold the ViewStub placeholders themselves,
 * not whatever those stubs would inflate into.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.ToolbarSearchView;

public final class BaseActivityListInSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentWrap;

  /**
   * Holds the stub found under listPageWrap. Once a ViewStub is inflated it leaves the hierarchy,
   * so this field still points at the detached stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub listPageStub;

  @NonNull
  public final ToolbarSearchView toolbarSearch;

  @NonNull
  public final ViewStub viewPagerStub;

  private BaseActivityListInSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentWrap, @NonNull ViewStub listPageStub,
      @NonNull ToolbarSearchView toolbarSearch, @NonNull ViewStub viewPagerStub) {
    this.rootView = rootView;
    this.fragmentWrap = fragmentWrap;
    this.listPageStub = listPageStub;
    this.toolbarSearch = toolbarSearch;
    this.viewPagerStub = viewPagerStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityListInSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityListInSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so the layout root comes back for bind; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.base_activity_list_in_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityListInSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.fragmentWrap;
      FrameLayout fragmentWrap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWrap == null) {
        break missingId;
      }

      // The stub IDs end in Wrap while the fields end in Stub; for example, listPageWrap binds
      // listPageStub and viewPagerWrap binds viewPagerStub.
      id = R.id.listPageWrap;
      ViewStub listPageStub = ViewBindings.findChildViewById(rootView, id);
      if (listPageStub == null) {
        break missingId;
      }

      id = R.id.toolbarSearchView;
      ToolbarSearchView toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.viewPagerWrap;
      ViewStub viewPagerStub = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerStub == null) {
        break missingId;
      }

      return new BaseActivityListInSearchBinding((LinearLayout) rootView, fragmentWrap,
          listPageStub, toolbarSearch, viewPagerStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
