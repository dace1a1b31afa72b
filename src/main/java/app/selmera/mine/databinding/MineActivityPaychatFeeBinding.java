/*
 * Binds the mine_activity_paychat_fee layout, whose root is a LinearLayout, to eleven typed child
 * fields. Both inflate overloads funnel into bind, which checks every required id in turn. It then
 * either builds the binding through the private constructor or throws, naming the first absent id.
 * Callers keep the returned object and read fields such as feeTv, saveTv or switchSiv instead of
 * repeating view lookups.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityPaychatFeeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as LinearLayout, which narrows the View return
   * type declared by ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final TextView desTv;

  @NonNull
  public final ImageView diamondIv;

  @NonNull
  public final LinearLayout feeLl;

  @NonNull
  public final TextView feeTv;

  @NonNull
  public final RelativeLayout priceAreaRl;

  @NonNull
  public final TextView saveTv;

  /**
   * Typed as the app's SettingItemView, so the view bind finds under R.id.switchSiv must be that
   * class or a subclass, or the assignment there throws ClassCastException.
   */
  @NonNull
  public final SettingItemView switchSiv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final TextView unitTv;

  /**
   * Reached only from bind; the arguments arrive in the same order as the checks there.
   */
  private MineActivityPaychatFeeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView coverIv, @NonNull TextView desTv, @NonNull ImageView diamondIv,
      @NonNull LinearLayout feeLl, @NonNull TextView feeTv, @NonNull RelativeLayout priceAreaRl,
      @NonNull TextView saveTv, @NonNull SettingItemView switchSiv, @NonNull TextView tipsTv,
      @NonNull ToolbarView toolbarView, @NonNull TextView unitTv) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.desTv = desTv;
    this.diamondIv = diamondIv;
    this.feeLl = feeLl;
    this.feeTv = feeTv;
    this.priceAreaRl = priceAreaRl;
    this.saveTv = saveTv;
    this.switchSiv = switchSiv;
    this.tipsTv = tipsTv;
    this.toolbarView = toolbarView;
    this.unitTv = unitTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPaychatFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached and without LayoutParams derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPaychatFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it size the root's LayoutParams while leaving attachment to
    // the branch below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mine_activity_paychat_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPaychatFeeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block stands in for nested ifs: any null lookup breaks out with id set to that
    // view's id, skipping the constructor. Example: a layout lacking only priceAreaRl gets past
    // coverIv through feeTv, then breaks with id equal to R.id.priceAreaRl.
    missingId: {
      id = R.id.coverIv;
      // The lookup covers descendants of rootView but not rootView itself; a root that is not a
      // ViewGroup yields null here, so the error names coverIv.
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.diamondIv;
      ImageView diamondIv = ViewBindings.findChildViewById(rootView, id);
      if (diamondIv == null) {
        break missingId;
      }

      id = R.id.feeLl;
      LinearLayout feeLl = ViewBindings.findChildViewById(rootView, id);
      if (feeLl == null) {
        break missingId;
      }

      id = R.id.feeTv;
      TextView feeTv = ViewBindings.findChildViewById(rootView, id);
      if (feeTv == null) {
        break missingId;
      }

      id = R.id.priceAreaRl;
      RelativeLayout priceAreaRl = ViewBindings.findChildViewById(rootView, id);
      if (priceAreaRl == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.switchSiv;
      SettingItemView switchSiv = ViewBindings.findChildViewById(rootView, id);
      if (switchSiv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.unitTv;
      TextView unitTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTv == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes bind received the layout's own root. Passing a different
      // container that merely holds these ids throws ClassCastException.
      return new MineActivityPaychatFeeBinding((LinearLayout) rootView, coverIv, desTv, diamondIv,
          feeLl, feeTv, priceAreaRl, saveTv, switchSiv, tipsTv, toolbarView, unitTv);
    }
    // The error is raised as NullPointerException and carries the package-qualified resource name
    // of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
