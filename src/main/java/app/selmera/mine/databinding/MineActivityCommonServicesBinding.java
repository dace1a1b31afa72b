/*
 * Gives typed access to the mine_activity_common_services layout: a LinearLayout root and one
 * LinearLayout child, list_wrap. With a single required view, bind checks it directly instead of
 * through a labeled block.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineActivityCommonServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Distinct from rootView: this is the child found by id list_wrap, not the root itself.
   */
  @NonNull
  public final LinearLayout listWrap;

  private MineActivityCommonServicesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listWrap) {
    this.rootView = rootView;
    this.listWrap = listWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityCommonServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityCommonServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps root as the inflated root, with parent used only for layout
    // params. A true flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.mine_activity_common_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityCommonServicesBinding bind(@NonNull View rootView) {
    int id = R.id.list_wrap;
    LinearLayout listWrap = ViewBindings.findChildViewById(rootView, id);
    if (listWrap == null) {
      // Reports the missing child by its full package:id/list_wrap resource name before any
      // binding is created.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MineActivityCommonServicesBinding((LinearLayout) rootView, listWrap);
  }
}
