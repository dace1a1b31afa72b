/*
 * Binds the base_activity_framelayout layout: a LinearLayout root with a FrameLayout container and
 * a ToolbarView under the ID toolbar. inflate builds the tree, and bind resolves both children
 * before constructing, otherwise throwing a NullPointerException that names the first missing ID.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.ToolbarView;

public final class BaseActivityFramelayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ToolbarView toolbarView;

  private BaseActivityFramelayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the layout root correct layout parameters
    // while returning that root itself. addView then runs only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.base_activity_framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityFramelayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      // If container is missing, the ID stays R.id.container and toolbar is never looked up.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new BaseActivityFramelayoutBinding((LinearLayout) rootView, container, toolbarView);
    }
    // Converts the saved ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
