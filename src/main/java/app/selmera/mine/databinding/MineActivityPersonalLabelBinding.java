/*
 * Binds the mine_activity_personal_label layout to typed fields. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind finds eight required views by id and passes
 * them, with the ConstraintLayout root, to the private constructor. Only bind calls that
 * constructor, and only after every lookup succeeds, so each public field of a returned binding is
 * non-null. A missing view makes bind throw instead of returning a partial binding.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MineActivityPersonalLabelBinding implements ViewBinding {
  /**
   * The root stays private and is exposed through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mineLabelConfirm;

  @NonNull
  public final View mineLabelConfirmLine;

  @NonNull
  public final RecyclerView mineLabelFlowRl;

  @NonNull
  public final MagicIndicator mineLabelTab;

  @NonNull
  public final View mineLabelTabLine;

  @NonNull
  public final View mineLabelTopLine;

  @NonNull
  public final ViewPager2 mineLabelVp;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivityPersonalLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mineLabelConfirm, @NonNull View mineLabelConfirmLine,
      @NonNull RecyclerView mineLabelFlowRl, @NonNull MagicIndicator mineLabelTab,
      @NonNull View mineLabelTabLine, @NonNull View mineLabelTopLine,
      @NonNull ViewPager2 mineLabelVp, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.mineLabelConfirm = mineLabelConfirm;
    this.mineLabelConfirmLine = mineLabelConfirmLine;
    this.mineLabelFlowRl = mineLabelFlowRl;
    this.mineLabelTab = mineLabelTab;
    this.mineLabelTabLine = mineLabelTabLine;
    this.mineLabelTopLine = mineLabelTopLine;
    this.mineLabelVp = mineLabelVp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPersonalLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout_ attributes in the XML
    // are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPersonalLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach. Attaching
    // here would make inflate return parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.mine_activity_personal_label, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPersonalLabelBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was missing.
    // Lookups run in field order and stop at the first miss. For example, if mine_label_tab is
    // absent, the first three lookups succeed, id is R.id.mine_label_tab, and the exception names
    // that resource.
    missingId: {
      id = R.id.mine_label_confirm;
      TextView mineLabelConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelConfirm == null) {
        break missingId;
      }

      id = R.id.mine_label_confirm_line;
      View mineLabelConfirmLine = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelConfirmLine == null) {
        break missingId;
      }

      id = R.id.mine_label_flow_rl;
      RecyclerView mineLabelFlowRl = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelFlowRl == null) {
        break missingId;
      }

      id = R.id.mine_label_tab;
      MagicIndicator mineLabelTab = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelTab == null) {
        break missingId;
      }

      id = R.id.mine_label_tab_line;
      View mineLabelTabLine = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelTabLine == null) {
        break missingId;
      }

      id = R.id.mine_label_top_line;
      View mineLabelTopLine = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelTopLine == null) {
        break missingId;
      }

      id = R.id.mine_label_vp;
      ViewPager2 mineLabelVp = ViewBindings.findChildViewById(rootView, id);
      if (mineLabelVp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new MineActivityPersonalLabelBinding((ConstraintLayout) rootView, mineLabelConfirm,
          mineLabelConfirmLine, mineLabelFlowRl, mineLabelTab, mineLabelTabLine, mineLabelTopLine,
          mineLabelVp, toolbar);
    }
    // Reached only through a break. getResourceName turns the integer id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
