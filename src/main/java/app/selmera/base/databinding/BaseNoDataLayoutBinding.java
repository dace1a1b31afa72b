/*
 * Wraps the base_no_data_layout tree, a LinearLayout root holding a RelativeLayout, a button-like
 * TextView and a message TextView. bind looks the three children up in a fixed order: no_data,
 * then no_data_btn, then no_data_tv. The first one missing is reported through a
 * NullPointerException. The root itself is exposed twice, as getRoot and as noDataLayout.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseNoDataLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button;

  /**
   * Holds the same object as rootView, since bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final RelativeLayout rlNoDataView;

  @NonNull
  public final TextView text;

  private BaseNoDataLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView button,
      @NonNull LinearLayout noDataLayout, @NonNull RelativeLayout rlNoDataView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.noDataLayout = noDataLayout;
    this.rlNoDataView = rlNoDataView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseNoDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseNoDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is built detached; addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.base_no_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseNoDataLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view that failed.
    missingId: {
      id = R.id.no_data;
      RelativeLayout rlNoDataView = ViewBindings.findChildViewById(rootView, id);
      if (rlNoDataView == null) {
        break missingId;
      }

      id = R.id.no_data_btn;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // No ID lookup here, because the child search never checks the root itself. The root is cast
      // directly instead.
      LinearLayout noDataLayout = (LinearLayout) rootView;

      id = R.id.no_data_tv;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so a non-LinearLayout root already failed with
      // ClassCastException.
      return new BaseNoDataLayoutBinding((LinearLayout) rootView, button, noDataLayout,
          rlNoDataView, text);
    }
    // For example, if no_data_tv is absent, id still holds R.id.no_data_tv and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
