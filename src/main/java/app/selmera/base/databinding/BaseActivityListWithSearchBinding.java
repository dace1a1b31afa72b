/*
 * Holds typed references to the views of the base_activity_list_with_search layout, whose top view
 * is a LinearLayout. The inflate overloads build the view tree and hand it to bind. bind looks up
 * each required child by ID, stops at the first one that is absent, and otherwise passes all of
 * them to the private constructor. Two fields are ViewStubs that stay unexpanded until a caller
 * inflates them, and root refers to the same LinearLayout as the private rootView.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.ToolbarView;

public final class BaseActivityListWithSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarLl;

  @NonNull
  public final LinearLayout floatFrameWrap;

  @NonNull
  public final FrameLayout fragmentWrap;

  /**
   * A placeholder that a caller expands later. Once inflated, the stub is swapped out of the
   * hierarchy, so this field keeps pointing at the detached stub. The inflated view must be taken
   * from the return value of inflate().
   */
  @NonNull
  public final ViewStub listPageWrap;

  /**
   * Typed as plain View, so any widget type under this ID satisfies the lookup in bind. The other
   * fields throw a ClassCastException there if the layout's widget has a different type.
   */
  @NonNull
  public final View replaceView;

  /**
   * Same object as rootView: bind casts the root once and passes it twice.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final HorizontalScrollView scrollViewHs;

  @NonNull
  public final TextView searchHintTv;

  @NonNull
  public final FrameLayout searchView;

  @NonNull
  public final LinearLayout searchWrapLl;

  @NonNull
  public final ToolbarView toolbarView;

  /**
   * Same caveat as listPageWrap. Calling bind again after this stub has been inflated fails,
   * because the lookup no longer finds it under the root.
   */
  @NonNull
  public final ViewStub viewPagerWrap;

  private BaseActivityListWithSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarLl, @NonNull LinearLayout floatFrameWrap,
      @NonNull FrameLayout fragmentWrap, @NonNull ViewStub listPageWrap, @NonNull View replaceView,
      @NonNull LinearLayout root, @NonNull HorizontalScrollView scrollViewHs,
      @NonNull TextView searchHintTv, @NonNull FrameLayout searchView,
      @NonNull LinearLayout searchWrapLl, @NonNull ToolbarView toolbarView,
      @NonNull ViewStub viewPagerWrap) {
    this.rootView = rootView;
    this.avatarLl = avatarLl;
    this.floatFrameWrap = floatFrameWrap;
    this.fragmentWrap = fragmentWrap;
    this.listPageWrap = listPageWrap;
    this.replaceView = replaceView;
    this.root = root;
    this.scrollViewHs = scrollViewHs;
    this.searchHintTv = searchHintTv;
    this.searchView = searchView;
    this.searchWrapLl = searchWrapLl;
    this.toolbarView = toolbarView;
    this.viewPagerWrap = viewPagerWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityListWithSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityListWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to resolve the root's layout params,
    // and attaching is done by hand below. With attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.base_activity_list_with_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityListWithSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding exactly the ID that
    // was not found. Lookups stop at the first absence, so later IDs go unchecked. Example: if
    // avatarLl is found but floatFrameWrap is not, id equals R.id.floatFrameWrap and the message
    // ends with id/floatFrameWrap.
    missingId: {
      id = R.id.avatarLl;
      LinearLayout avatarLl = ViewBindings.findChildViewById(rootView, id);
      if (avatarLl == null) {
        break missingId;
      }

      id = R.id.floatFrameWrap;
      LinearLayout floatFrameWrap = ViewBindings.findChildViewById(rootView, id);
      if (floatFrameWrap == null) {
        break missingId;
      }

      id = R.id.fragmentWrap;
      FrameLayout fragmentWrap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWrap == null) {
        break missingId;
      }

      id = R.id.listPageWrap;
      ViewStub listPageWrap = ViewBindings.findChildViewById(rootView, id);
      if (listPageWrap == null) {
        break missingId;
      }

      id = R.id.replaceView;
      View replaceView = ViewBindings.findChildViewById(rootView, id);
      if (replaceView == null) {
        break missingId;
      }

      // The cast runs midway through the lookups. A root that is not a LinearLayout throws
      // ClassCastException here, even if later IDs are also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scrollViewHs;
      HorizontalScrollView scrollViewHs = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewHs == null) {
        break missingId;
      }

      id = R.id.searchHintTv;
      TextView searchHintTv = ViewBindings.findChildViewById(rootView, id);
      if (searchHintTv == null) {
        break missingId;
      }

      id = R.id.searchView;
      FrameLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchWrapLl;
      LinearLayout searchWrapLl = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapLl == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.viewPagerWrap;
      ViewStub viewPagerWrap = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerWrap == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as the public root field.
      return new BaseActivityListWithSearchBinding((LinearLayout) rootView, avatarLl,
          floatFrameWrap, fragmentWrap, listPageWrap, replaceView, root, scrollViewHs, searchHintTv,
          searchView, searchWrapLl, toolbarView, viewPagerWrap);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
