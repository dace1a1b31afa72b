/*
 * Wraps the views of the permissions_rationale_dialog layout so callers reach its header container
 * and message text through typed fields instead of id lookups. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an already inflated
 * root to bind directly. bind resolves every required child once and throws if any is absent.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.webrtc.R;

public final class PermissionsRationaleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView message;

  private PermissionsRationaleDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull TextView message) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsRationaleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsRationaleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, then adds the view by hand. A non-null
    // parent still supplies layout params for the root, and parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.permissions_rationale_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsRationaleDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Each failed lookup jumps out of this labeled block to the error below, with id still holding
    // the missing view's id; only a full match returns.
    missingId: {
      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Casts the root, so the layout's top-level view must be a LinearLayout.
      return new PermissionsRationaleDialogBinding((LinearLayout) rootView, headerContainer,
          message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
