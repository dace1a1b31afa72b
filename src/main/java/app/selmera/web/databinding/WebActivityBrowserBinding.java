/*
 * Holds typed references to the views of the web_activity_browser layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and hands it to bind. bind looks up nine required
 * children by id in a fixed order and stores them in final fields. The first child not found stops
 * the lookup and raises a NullPointerException naming that id. After that, the public fields give
 * direct access to the app bar, toolbar, URL bar, bottom bar, progress bar, video container and
 * web view without further lookups.
 */
package app.selmera.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.browser.ui.view.NestedScrollWebView;
import app.selmera.web.R;
import app.selmera.web.ui.component.BottomBarLayout;
import app.selmera.web.ui.component.UrlBarLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class WebActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomBarLayout bottomBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final UrlBarLayout urlBarLayout;

  @NonNull
  public final FrameLayout videoContainerLayout;

  @NonNull
  public final NestedScrollWebView webView;

  @NonNull
  public final FrameLayout webViewContainerLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private WebActivityBrowserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomBarLayout bottomBarLayout,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull UrlBarLayout urlBarLayout,
      @NonNull FrameLayout videoContainerLayout, @NonNull NestedScrollWebView webView,
      @NonNull FrameLayout webViewContainerLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomBarLayout = bottomBarLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.urlBarLayout = urlBarLayout;
    this.videoContainerLayout = videoContainerLayout;
    this.webView = webView;
    this.webViewContainerLayout = webViewContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent is used only to build the root's layout
    // params; attaching happens manually below.
    View root = inflater.inflate(R.layout.web_activity_browser, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id currently being looked up, so when the block is left early it names
    // the missing view.
    missingId: {
      // Lookups run in field order, and if several views are missing only the first in this order
      // is reported. For example, if toolbar and webView are both absent, the error names toolbar.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar_layout;
      BottomBarLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.url_bar_layout;
      UrlBarLayout urlBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlBarLayout == null) {
        break missingId;
      }

      id = R.id.video_container_layout;
      FrameLayout videoContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoContainerLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      NestedScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_container_layout;
      FrameLayout webViewContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainerLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast needs the layout root to be a
      // CoordinatorLayout, or it throws ClassCastException.
      return new WebActivityBrowserBinding((CoordinatorLayout) rootView, appBarLayout,
          bottomBarLayout, progressBar, toolbar, toolbarLayout, urlBarLayout, videoContainerLayout,
          webView, webViewContainerLayout);
    }
    // Reached only through break missingId; getResourceName gives the full name, in the form
    // package:id/toolbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
