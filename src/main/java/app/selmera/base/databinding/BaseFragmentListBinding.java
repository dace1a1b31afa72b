/*
 * Inflates or wraps the base_fragment_list layout, whose ConstraintLayout root holds six required
 * children: a TextView, two FrameLayouts, two LinearLayouts and a SideBar. inflate creates the
 * tree and hands its root to bind. bind resolves the children one by one in a fixed order and
 * constructs the binding only when all six are found. The first missing child ends the search, and
 * its resource name goes into a NullPointerException.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.SideBar;

public final class BaseFragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from bind's lookups and stays
   * final. Callers can therefore hold these references for the life of the binding.
   */
  @NonNull
  public final TextView dialogTv;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final FrameLayout fixedHeadWrap;

  @NonNull
  public final LinearLayout floatBottomWrap;

  @NonNull
  public final LinearLayout floatTopWrap;

  @NonNull
  public final SideBar sidebar;

  private BaseFragmentListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogTv,
      @NonNull FrameLayout emptyView, @NonNull FrameLayout fixedHeadWrap,
      @NonNull LinearLayout floatBottomWrap, @NonNull LinearLayout floatTopWrap,
      @NonNull SideBar sidebar) {
    this.rootView = rootView;
    this.dialogTv = dialogTv;
    this.emptyView = emptyView;
    this.fixedHeadWrap = fixedHeadWrap;
    this.floatBottomWrap = floatBottomWrap;
    this.floatTopWrap = floatTopWrap;
    this.sidebar = sidebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call yields the ConstraintLayout root itself. Requesting
    // attachment with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.base_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      // Lookups run in the order dialogTv, emptyView, fixedHeadWrap, float_bottom_wrap,
      // float_top_wrap, sidebar, and id tracks the current one. For example, if the first three
      // are found and float_bottom_wrap is not, the exception names float_bottom_wrap even when
      // later ids are also missing.
      id = R.id.dialogTv;
      TextView dialogTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTv == null) {
        break missingId;
      }

      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fixedHeadWrap;
      FrameLayout fixedHeadWrap = ViewBindings.findChildViewById(rootView, id);
      if (fixedHeadWrap == null) {
        break missingId;
      }

      id = R.id.float_bottom_wrap;
      LinearLayout floatBottomWrap = ViewBindings.findChildViewById(rootView, id);
      if (floatBottomWrap == null) {
        break missingId;
      }

      id = R.id.float_top_wrap;
      LinearLayout floatTopWrap = ViewBindings.findChildViewById(rootView, id);
      if (floatTopWrap == null) {
        break missingId;
      }

      id = R.id.sidebar;
      SideBar sidebar = ViewBindings.findChildViewById(rootView, id);
      if (sidebar == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException unless bind was given a ConstraintLayout.
      return new BaseFragmentListBinding((ConstraintLayout) rootView, dialogTv, emptyView,
          fixedHeadWrap, floatBottomWrap, floatTopWrap, sidebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
