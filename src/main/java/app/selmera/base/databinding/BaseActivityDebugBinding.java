/*
 * Binds the base_activity_debug layout: a LinearLayout root holding a FrameLayout under the ID
 * settings and a ToolbarView under toolbar. inflate builds the tree, and bind checks that both
 * children exist before creating the binding, so its fields are never null.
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

public final class BaseActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout settingsWrap;

  @NonNull
  public final ToolbarView toolbarView;

  private BaseActivityDebugBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout settingsWrap, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.settingsWrap = settingsWrap;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only gives layout parameters here, so the returned view is the layout
    // root. Attaching manually afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.base_activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityDebugBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The field settingsWrap is bound to the ID settings, and if that view is missing the lookup
      // stops before toolbar is tried.
      id = R.id.settings;
      FrameLayout settingsWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsWrap == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast fails.
      return new BaseActivityDebugBinding((LinearLayout) rootView, settingsWrap, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
