/*
 * Exposes the two child views of the webrtc_dialog_frag_free_dating layout, a text view and an
 * image view, next to its ConstraintLayout root. Every instance is built by bind, which is called
 * directly or through inflate, so both views are always present.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.webrtc.R;

public final class WebrtcDialogFragFreeDatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView freeDatingTip;

  @NonNull
  public final AppCompatImageView freeDatingTipClose;

  /**
   * Private, so bind's checks always come before construction.
   */
  private WebrtcDialogFragFreeDatingBinding(@NonNull ConstraintLayout root,
      @NonNull TextView freeDatingTip, @NonNull AppCompatImageView freeDatingTipClose) {
    this.root = root;
    this.freeDatingTip = freeDatingTip;
    this.freeDatingTipClose = freeDatingTipClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebrtcDialogFragFreeDatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcDialogFragFreeDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; the optional addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.webrtc_dialog_frag_free_dating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcDialogFragFreeDatingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      // freeDatingTip is checked before freeDatingTipClose, so when both are absent the exception
      // names freeDatingTip.
      id = R.id.freeDatingTip;
      TextView freeDatingTip = ViewBindings.findChildViewById(rootView, id);
      if (freeDatingTip == null) {
        break missingId;
      }

      id = R.id.freeDatingTipClose;
      AppCompatImageView freeDatingTipClose = ViewBindings.findChildViewById(rootView, id);
      if (freeDatingTipClose == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout, even after
      // both children were found.
      return new WebrtcDialogFragFreeDatingBinding((ConstraintLayout) rootView, freeDatingTip,
          freeDatingTipClose);
    }
    // Reached only after a break; getResourceName turns the last id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
