/*
 * Wraps the webrtc_item_tip layout, exposing no child views, only its FrameLayout root through
 * getRoot.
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

public final class WebrtcItemTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WebrtcItemTipBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcItemTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcItemTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here; attachToParent true adds it afterwards and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.webrtc_item_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcItemTipBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard on rootView; a null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout makes this cast throw ClassCastException.
    return new WebrtcItemTipBinding((FrameLayout) rootView);
  }
}
