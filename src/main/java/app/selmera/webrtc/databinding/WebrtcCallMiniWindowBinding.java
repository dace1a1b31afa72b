/*
 * Binds the webrtc_call_mini_window layout, whose root FrameLayout is its only bound view. Both
 * inflate overloads end in bind, which rejects a null root and casts it, so layout and getRoot()
 * are the same object.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.webrtc.R;

public final class WebrtcCallMiniWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  private WebrtcCallMiniWindowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcCallMiniWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcCallMiniWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webrtc_call_mini_window, parent, false);
    // Added after inflation because the inflater was told not to attach; parent must be non-null
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcCallMiniWindowBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top-level view is not a FrameLayout.
    FrameLayout layout = (FrameLayout) rootView;

    return new WebrtcCallMiniWindowBinding((FrameLayout) rootView, layout);
  }
}
