/*
 * Binds the web_layout_filechooser layout: a RelativeLayout root containing a FrameLayout and a
 * NestedScrollWebView. inflate produces the view and hands it to bind. bind resolves
 * frame_web_video and then web_filechooser. It fails with a NullPointerException naming the first
 * id it could not find.
 */
package app.selmera.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.browser.ui.view.NestedScrollWebView;
import app.selmera.web.R;

public final class WebLayoutFilechooserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameWebVideo;

  @NonNull
  public final NestedScrollWebView webFilechooser;

  private WebLayoutFilechooserBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameWebVideo, @NonNull NestedScrollWebView webFilechooser) {
    this.rootView = rootView;
    this.frameWebVideo = frameWebVideo;
    this.webFilechooser = webFilechooser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLayoutFilechooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view comes back detached, and the root's layout
    // params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLayoutFilechooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only informs the root's layout
    // params.
    View root = inflater.inflate(R.layout.web_layout_filechooser, parent, false);
    // This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLayoutFilechooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before each lookup, so the failure path knows which view was missing.
      id = R.id.frame_web_video;
      FrameLayout frameWebVideo = ViewBindings.findChildViewById(rootView, id);
      if (frameWebVideo == null) {
        break missingId;
      }

      id = R.id.web_filechooser;
      NestedScrollWebView webFilechooser = ViewBindings.findChildViewById(rootView, id);
      if (webFilechooser == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast needs the root to be a
      // RelativeLayout.
      return new WebLayoutFilechooserBinding((RelativeLayout) rootView, frameWebVideo,
          webFilechooser);
    }
    // Reachable only by break, with id set to either frame_web_video or web_filechooser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
