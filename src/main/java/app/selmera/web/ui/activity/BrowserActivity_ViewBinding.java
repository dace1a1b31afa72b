/*
 * Connects a BrowserActivity to its layout in ButterKnife's style. The constructor looks up each
 * required view, stores it in the activity's fields and installs click listeners that forward to
 * onCloseClick, onBackClick, onForwardClick and onLoadClick. The four clickable views are also
 * kept here, so unbind can remove their listeners and clear every field it set. unbind may run
 * only once; a second call throws.
 */
package app.selmera.web.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.browser.ui.view.NestedScrollWebView;
import app.selmera.web.R;
import app.selmera.web.ui.component.BottomBarLayout;
import app.selmera.web.ui.component.UrlBarLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  private View closeButton;

  private View backButton;

  private View forwardButton;

  private View loadButton;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // The window's decor view as search root makes every view in the activity's window reachable
    // by the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent or the view has the wrong type; the quoted
    // description names the field or method that needed it.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", NestedScrollWebView.class);
    target.mUrlBarLayout = Utils.findRequiredViewAsType(source, R.id.url_bar_layout, "field 'mUrlBarLayout'", UrlBarLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar_layout, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.mVideoContainerLayout = Utils.findRequiredViewAsType(source, R.id.video_container_layout, "field 'mVideoContainerLayout'", FrameLayout.class);
    // close_ib is both a field and a click target, so it is found once, cast into mCloseBtn and
    // also kept in closeButton for unbind.
    view = Utils.findRequiredView(source, R.id.close_ib, "field 'mCloseBtn' and method 'onCloseClick'");
    target.mCloseBtn = Utils.castView(view, R.id.close_ib, "field 'mCloseBtn'", ImageButton.class);
    closeButton = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    // back_ib, forward_ib and load_ib are bound only for their clicks; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.back_ib, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_ib, "method 'onForwardClick'");
    forwardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_ib, "method 'onLoadClick'");
    loadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // Clearing target right after this check makes the check fire on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mWebView = null;
    target.mUrlBarLayout = null;
    target.mProgressBar = null;
    target.mBottomBarLayout = null;
    target.mVideoContainerLayout = null;
    target.mCloseBtn = null;

    // Removing the listeners drops the views' references, through the anonymous listeners, back to
    // the activity.
    closeButton.setOnClickListener(null);
    closeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    forwardButton.setOnClickListener(null);
    forwardButton = null;
    loadButton.setOnClickListener(null);
    loadButton = null;
  }
}
