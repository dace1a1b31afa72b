/*
 * Binds the base_activity_base_with_search layout: a LinearLayout root and eight required
 * children, typed as LinearLayout, FrameLayout, HorizontalScrollView, the custom SearchWrapView
 * and ToolbarView, and a plain View. inflate builds the tree and passes its root to bind, which
 * must find all eight children by ID before any object is built. Callers then reach the children
 * through the final fields and the whole tree through getRoot.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.SearchWrapView;
import app.selmera.base.view.ToolbarView;

public final class BaseActivityBaseWithSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final FrameLayout contentWrap;

  @NonNull
  public final FrameLayout fixedHeadWrap;

  /**
   * Typed as plain View, so bind accepts any view class under the replace_view ID.
   */
  @NonNull
  public final View replaceView;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  @NonNull
  public final SearchWrapView searchView;

  @NonNull
  public final LinearLayout searchWrap;

  @NonNull
  public final ToolbarView toolbarView;

  private BaseActivityBaseWithSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarLayout, @NonNull FrameLayout contentWrap,
      @NonNull FrameLayout fixedHeadWrap, @NonNull View replaceView,
      @NonNull HorizontalScrollView horizontalScroll, @NonNull SearchWrapView searchView,
      @NonNull LinearLayout searchWrap, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.contentWrap = contentWrap;
    this.fixedHeadWrap = fixedHeadWrap;
    this.replaceView = replaceView;
    this.horizontalScroll = horizontalScroll;
    this.searchView = searchView;
    this.searchWrap = searchWrap;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBaseWithSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBaseWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only lends layout parameters and the returned view
    // is the layout root that bind expects. Attaching by hand afterwards requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_activity_base_with_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBaseWithSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // These IDs use underscore names that differ from the field names, such as avatar_ll for
      // avatarLayout and scrollView_hs for horizontalScroll. An ID changed in the layout must be
      // changed here too.
      id = R.id.avatar_ll;
      LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.content_wrap;
      FrameLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.fixed_head_wrap;
      FrameLayout fixedHeadWrap = ViewBindings.findChildViewById(rootView, id);
      if (fixedHeadWrap == null) {
        break missingId;
      }

      id = R.id.replace_view;
      View replaceView = ViewBindings.findChildViewById(rootView, id);
      if (replaceView == null) {
        break missingId;
      }

      id = R.id.scrollView_hs;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchWrapView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_wrap_ll;
      LinearLayout searchWrap = ViewBindings.findChildViewById(rootView, id);
      if (searchWrap == null) {
        break missingId;
      }

      // toolbar is checked last, so with both search_view and toolbar absent the error names
      // search_view.
      id = R.id.toolbar;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new BaseActivityBaseWithSearchBinding((LinearLayout) rootView, avatarLayout,
          contentWrap, fixedHeadWrap, replaceView, horizontalScroll, searchView, searchWrap,
          toolbarView);
    }
    // getResourceName yields the full name (package, type and entry) of the first unresolved ID,
    // which goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
