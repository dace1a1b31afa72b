/*
 * Binds the webrtc_call_activity layout, whose root is a WebRtcCallScreen with no child lookups.
 * inflate ends in bind, which only checks the root for null and casts it, so screen and getRoot()
 * return the same object.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.webrtc.R;
import app.selmera.webrtc.components.WebRtcCallScreen;

public final class WebrtcCallActivityBinding implements ViewBinding {
  @NonNull
  private final WebRtcCallScreen rootView;

  @NonNull
  public final WebRtcCallScreen screen;

  private WebrtcCallActivityBinding(@NonNull WebRtcCallScreen rootView,
      @NonNull WebRtcCallScreen screen) {
    this.rootView = rootView;
    this.screen = screen;
  }

  @Override
  @NonNull
  public WebRtcCallScreen getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcCallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webrtc_call_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcCallActivityBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below unchanged, so it is rejected here, and the message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top-level element must be a WebRtcCallScreen, or this cast throws.
    WebRtcCallScreen screen = (WebRtcCallScreen) rootView;

    return new WebrtcCallActivityBinding((WebRtcCallScreen) rootView, screen);
  }
}
