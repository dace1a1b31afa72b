/*
 * Holds typed references to the three text views of the earnings dialog layout plus its
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind checks each id
 * in turn and either builds the binding or throws, naming the first missing id.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.webrtc.R;

public final class WebrtcDialogEarningsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvEarning;

  @NonNull
  public final TextView tvEarningHangup;

  @NonNull
  public final TextView tvEarningTitle;

  /**
   * Private: only bind calls this, after all three views are found. All three view parameters are
   * TextView, so a swapped argument would compile without complaint.
   */
  private WebrtcDialogEarningsBinding(@NonNull ConstraintLayout root, @NonNull TextView tvEarning,
      @NonNull TextView tvEarningHangup, @NonNull TextView tvEarningTitle) {
    this.root = root;
    this.tvEarning = tvEarning;
    this.tvEarningHangup = tvEarningHangup;
    this.tvEarningTitle = tvEarningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebrtcDialogEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcDialogEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root, not parent, is returned for bind; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.webrtc_dialog_earnings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcDialogEarningsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Views are checked in this order; if tvEarning and tvEarningTitle were both absent, only
      // tvEarning would be named.
      id = R.id.tvEarning;
      TextView tvEarning = ViewBindings.findChildViewById(rootView, id);
      if (tvEarning == null) {
        break missingId;
      }

      id = R.id.tvEarningHangup;
      TextView tvEarningHangup = ViewBindings.findChildViewById(rootView, id);
      if (tvEarningHangup == null) {
        break missingId;
      }

      id = R.id.tvEarningTitle;
      TextView tvEarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEarningTitle == null) {
        break missingId;
      }

      return new WebrtcDialogEarningsBinding((ConstraintLayout) rootView, tvEarning, tvEarningHangup,
          tvEarningTitle);
    }
    // Reached only through a break; id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
