/*
 * Binds the message_layout_permission_tip layout: a LinearLayout root holding a cancel ImageView
 * and a tip TextView. inflate creates the tree, optionally attaches it, and calls bind. bind looks
 * up the cancel icon, casts the root as container, then looks up the text, building the binding
 * only if both children exist and reporting the first missing id otherwise.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageLayoutPermissionTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView permissionTipCancel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView permissionTipTv;

  private MessageLayoutPermissionTipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView permissionTipCancel, @NonNull LinearLayout container,
      @NonNull TextView permissionTipTv) {
    this.rootView = rootView;
    this.permissionTipCancel = permissionTipCancel;
    this.container = container;
    this.permissionTipTv = permissionTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below does the attaching, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.message_layout_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutPermissionTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error path, with id set to the lookup that failed.
    missingId: {
      id = R.id.permission_tip_cancel;
      ImageView permissionTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (permissionTipCancel == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so for a root of another class that also lacks
      // permission_tip_cancel the missing-view NullPointerException is thrown, not
      // ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.permission_tip_tv;
      TextView permissionTipTv = ViewBindings.findChildViewById(rootView, id);
      if (permissionTipTv == null) {
        break missingId;
      }

      return new MessageLayoutPermissionTipBinding((LinearLayout) rootView, permissionTipCancel,
          container, permissionTipTv);
    }
    // The id that failed is turned into its resource name for the message; an id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
