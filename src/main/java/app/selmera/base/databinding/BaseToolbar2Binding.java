/*
 * Exposes the views of the second toolbar layout as typed final fields. Either inflate overload
 * builds the tree and hands its root to bind, and bind can also be used on a tree inflated
 * elsewhere. bind resolves each id in a fixed order and stops at the first one that is absent. It
 * builds an instance only when every lookup has succeeded, so a binding never holds a null field.
 * The root itself is cast to LinearLayout and stored twice, as rootView and rootLayout.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.LoadingSmallView;
import app.selmera.base.view.SearchWrapView;

public final class BaseToolbar2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bgShadow;

  @NonNull
  public final HorizontalScrollView toolbarAvatarHs;

  @NonNull
  public final LinearLayout toolbarAvatarLl;

  @NonNull
  public final ImageView toolbarBackIb;

  @NonNull
  public final LinearLayout toolbarBackLl;

  @NonNull
  public final TextView toolbarBackTv;

  @NonNull
  public final LinearLayout toolbarCustomView;

  @NonNull
  public final LoadingSmallView toolbarLoading;

  /**
   * The same object as the root returned by getRoot, not a child looked up by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView toolbarRightIb;

  @NonNull
  public final LinearLayout toolbarRightLl;

  @NonNull
  public final TextView toolbarRightTv;

  /**
   * A RelativeLayout found by id inside the tree, distinct from the LinearLayout root despite the
   * name.
   */
  @NonNull
  public final RelativeLayout toolbarRootView;

  @NonNull
  public final SearchWrapView toolbarSearchView;

  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final View toolbarStatusView;

  @NonNull
  public final TextView toolbarTitleTv;

  /**
   * Holds the stub itself; once the stub is inflated it removes itself from the hierarchy, so this
   * reference no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub viewStubNotice;

  /**
   * Private; bind is the only caller and passes a non-null value for every argument.
   */
  private BaseToolbar2Binding(@NonNull LinearLayout rootView, @NonNull View bgShadow,
      @NonNull HorizontalScrollView toolbarAvatarHs, @NonNull LinearLayout toolbarAvatarLl,
      @NonNull ImageView toolbarBackIb, @NonNull LinearLayout toolbarBackLl,
      @NonNull TextView toolbarBackTv, @NonNull LinearLayout toolbarCustomView,
      @NonNull LoadingSmallView toolbarLoading, @NonNull LinearLayout rootLayout,
      @NonNull ImageView toolbarRightIb, @NonNull LinearLayout toolbarRightLl,
      @NonNull TextView toolbarRightTv, @NonNull RelativeLayout toolbarRootView,
      @NonNull SearchWrapView toolbarSearchView, @NonNull View toolbarShadow,
      @NonNull View toolbarStatusView, @NonNull TextView toolbarTitleTv,
      @NonNull ViewStub viewStubNotice) {
    this.rootView = rootView;
    this.bgShadow = bgShadow;
    this.toolbarAvatarHs = toolbarAvatarHs;
    this.toolbarAvatarLl = toolbarAvatarLl;
    this.toolbarBackIb = toolbarBackIb;
    this.toolbarBackLl = toolbarBackLl;
    this.toolbarBackTv = toolbarBackTv;
    this.toolbarCustomView = toolbarCustomView;
    this.toolbarLoading = toolbarLoading;
    this.rootLayout = rootLayout;
    this.toolbarRightIb = toolbarRightIb;
    this.toolbarRightLl = toolbarRightLl;
    this.toolbarRightTv = toolbarRightTv;
    this.toolbarRootView = toolbarRootView;
    this.toolbarSearchView = toolbarSearchView;
    this.toolbarShadow = toolbarShadow;
    this.toolbarStatusView = toolbarStatusView;
    this.toolbarTitleTv = toolbarTitleTv;
    this.viewStubNotice = viewStubNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseToolbar2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseToolbar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching is decided only by attachToParent; passing true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.base_toolbar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseToolbar2Binding bind(@NonNull View rootView) {
    // A missing required view breaks out to the shared error path below.
    int id;
    // id always holds the last id tried, so after a break it names the missing view. For example,
    // if toolbar_back_ib is absent, the search stops there, the views after it are never looked
    // up, and that id is reported.
    missingId: {
      id = R.id.bg_shadow;
      View bgShadow = ViewBindings.findChildViewById(rootView, id);
      if (bgShadow == null) {
        break missingId;
      }

      id = R.id.toolbar_avatar_hs;
      HorizontalScrollView toolbarAvatarHs = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAvatarHs == null) {
        break missingId;
      }

      id = R.id.toolbar_avatar_ll;
      LinearLayout toolbarAvatarLl = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAvatarLl == null) {
        break missingId;
      }

      id = R.id.toolbar_back_ib;
      ImageView toolbarBackIb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackIb == null) {
        break missingId;
      }

      id = R.id.toolbar_back_ll;
      LinearLayout toolbarBackLl = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackLl == null) {
        break missingId;
      }

      id = R.id.toolbar_back_tv;
      TextView toolbarBackTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackTv == null) {
        break missingId;
      }

      id = R.id.toolbar_custom_view;
      LinearLayout toolbarCustomView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCustomView == null) {
        break missingId;
      }

      id = R.id.toolbar_loading;
      LoadingSmallView toolbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLoading == null) {
        break missingId;
      }

      // Taken by cast rather than lookup because findChildViewById searches only the root's
      // descendants, never the root itself; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.toolbar_right_ib;
      ImageView toolbarRightIb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIb == null) {
        break missingId;
      }

      id = R.id.toolbar_right_ll;
      LinearLayout toolbarRightLl = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightLl == null) {
        break missingId;
      }

      id = R.id.toolbar_right_tv;
      TextView toolbarRightTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightTv == null) {
        break missingId;
      }

      id = R.id.toolbar_root_view;
      RelativeLayout toolbarRootView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRootView == null) {
        break missingId;
      }

      id = R.id.toolbar_search_view;
      SearchWrapView toolbarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.toolbar_status_view;
      View toolbarStatusView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStatusView == null) {
        break missingId;
      }

      id = R.id.toolbar_title_tv;
      TextView toolbarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTv == null) {
        break missingId;
      }

      // The stub is found only while it is still in the tree, so bind has to run before the stub
      // is inflated.
      id = R.id.view_stub_notice;
      ViewStub viewStubNotice = ViewBindings.findChildViewById(rootView, id);
      if (viewStubNotice == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootLayout, both the same
      // LinearLayout.
      return new BaseToolbar2Binding((LinearLayout) rootView, bgShadow, toolbarAvatarHs,
          toolbarAvatarLl, toolbarBackIb, toolbarBackLl, toolbarBackTv, toolbarCustomView,
          toolbarLoading, rootLayout, toolbarRightIb, toolbarRightLl, toolbarRightTv,
          toolbarRootView, toolbarSearchView, toolbarShadow, toolbarStatusView, toolbarTitleTv,
          viewStubNotice);
    }
    // getResourceName turns the numeric id into a full resource name, so the message ends in
    // something like id/toolbar_title_tv instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
