/*
 * Binds the message_layout_tip_group layout, a LinearLayout root holding four tip views: doze,
 * network error, PC login and permission. inflate creates the tree, optionally adds it to the
 * parent, and calls bind. bind finds each tip view by id in a fixed order, takes the root itself
 * as container, and builds the binding only if all four were found; otherwise it throws naming the
 * first missing id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;
import app.selmera.message.components.responsibility.DozeTipLayout;
import app.selmera.message.components.responsibility.NetworkErrorTipLayout;
import app.selmera.message.components.responsibility.PcLoginTipLayout;
import app.selmera.message.components.responsibility.PermissionTipLayout;

/**
 * Holds one final field per tip view, plus container, which is the same object as the root.
 */
public final class MessageLayoutTipGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DozeTipLayout dozeTipLayout;

  @NonNull
  public final NetworkErrorTipLayout networkErrorTipLayout;

  @NonNull
  public final PcLoginTipLayout pcLoginTipLayout;

  @NonNull
  public final PermissionTipLayout permissionTipLayout;

  @NonNull
  public final LinearLayout container;

  private MessageLayoutTipGroupBinding(@NonNull LinearLayout rootView,
      @NonNull DozeTipLayout dozeTipLayout, @NonNull NetworkErrorTipLayout networkErrorTipLayout,
      @NonNull PcLoginTipLayout pcLoginTipLayout, @NonNull PermissionTipLayout permissionTipLayout,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.dozeTipLayout = dozeTipLayout;
    this.networkErrorTipLayout = networkErrorTipLayout;
    this.pcLoginTipLayout = pcLoginTipLayout;
    this.permissionTipLayout = permissionTipLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutTipGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutTipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_layout_tip_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutTipGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path, with id naming the view that
    // was not found.
    missingId: {
      id = R.id.dozeTipLayout;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // another class throws ClassCastException rather than the missing-view error.
      DozeTipLayout dozeTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (dozeTipLayout == null) {
        break missingId;
      }

      id = R.id.networkErrorTipLayout;
      NetworkErrorTipLayout networkErrorTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorTipLayout == null) {
        break missingId;
      }

      id = R.id.pcLoginTipLayout;
      PcLoginTipLayout pcLoginTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (pcLoginTipLayout == null) {
        break missingId;
      }

      id = R.id.permissionTipLayout;
      PermissionTipLayout permissionTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionTipLayout == null) {
        break missingId;
      }

      // Cast after all four lookups; container and getRoot return the same LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new MessageLayoutTipGroupBinding((LinearLayout) rootView, dozeTipLayout,
          networkErrorTipLayout, pcLoginTipLayout, permissionTipLayout, container);
    }
    // The failing id is turned into its resource name for the message; an id unknown to these
    // resources makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
