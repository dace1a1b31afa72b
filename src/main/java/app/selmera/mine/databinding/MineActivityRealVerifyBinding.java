/*
 * Binds the mine_activity_real_verify layout: a RelativeLayout root holding fourteen required
 * views. These include text views, image views, nested linear and relative layouts, a
 * CircleProgressBar and a ToolbarView. inflate creates the tree from the layout resource and hands
 * its root to bind. bind resolves each view by id and only then constructs the binding, so every
 * public field is non-null. A missing view aborts bind with a NullPointerException naming its
 * resource id.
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

import app.selmera.base.view.CircleProgressBar;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityRealVerifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These fields start lowercase, while the resource ids IncreasePopularityLl and MoreMatchLl
   * start uppercase; bind maps those ids onto these two fields.
   */
  @NonNull
  public final LinearLayout increasePopularityLl;

  @NonNull
  public final LinearLayout moreMatchLl;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final LinearLayout certificationMarkLl;

  @NonNull
  public final TextView functionTv;

  @NonNull
  public final TextView openTv;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final ImageView profitIv;

  /**
   * Typed RelativeLayout, unlike the other fields ending in Ll, which are LinearLayout. The view
   * with id profitLl must be a RelativeLayout, or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout profitLl;

  @NonNull
  public final TextView profitTv;

  @NonNull
  public final LinearLayout progressLl;

  @NonNull
  public final CircleProgressBar progressbar;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final ToolbarView toolbarView;

  private MineActivityRealVerifyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout increasePopularityLl, @NonNull LinearLayout moreMatchLl,
      @NonNull TextView cancelTv, @NonNull LinearLayout certificationMarkLl,
      @NonNull TextView functionTv, @NonNull TextView openTv, @NonNull ImageView pic,
      @NonNull ImageView profitIv, @NonNull RelativeLayout profitLl, @NonNull TextView profitTv,
      @NonNull LinearLayout progressLl, @NonNull CircleProgressBar progressbar,
      @NonNull TextView tipsTv, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.increasePopularityLl = increasePopularityLl;
    this.moreMatchLl = moreMatchLl;
    this.cancelTv = cancelTv;
    this.certificationMarkLl = certificationMarkLl;
    this.functionTv = functionTv;
    this.openTv = openTv;
    this.pic = pic;
    this.profitIv = profitIv;
    this.profitLl = profitLl;
    this.profitTv = profitTv;
    this.progressLl = progressLl;
    this.progressbar = progressbar;
    this.tipsTv = tipsTv;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityRealVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the result stays detached until the caller adds getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityRealVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so inflate returns the layout root, not parent. The
    // addView below does the attaching, after layout params were generated from parent.
    View root = inflater.inflate(R.layout.mine_activity_real_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityRealVerifyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break. On
    // success, control never falls out of it, because the block ends in a return.
    missingId: {
      // Lookups go in field order. A missing profitTv is reported only if the nine views before it
      // were found. If both pic and tipsTv are missing, only pic is named.
      id = R.id.IncreasePopularityLl;
      LinearLayout increasePopularityLl = ViewBindings.findChildViewById(rootView, id);
      if (increasePopularityLl == null) {
        break missingId;
      }

      id = R.id.MoreMatchLl;
      LinearLayout moreMatchLl = ViewBindings.findChildViewById(rootView, id);
      if (moreMatchLl == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.certificationMarkLl;
      LinearLayout certificationMarkLl = ViewBindings.findChildViewById(rootView, id);
      if (certificationMarkLl == null) {
        break missingId;
      }

      id = R.id.functionTv;
      TextView functionTv = ViewBindings.findChildViewById(rootView, id);
      if (functionTv == null) {
        break missingId;
      }

      id = R.id.openTv;
      TextView openTv = ViewBindings.findChildViewById(rootView, id);
      if (openTv == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.profitIv;
      ImageView profitIv = ViewBindings.findChildViewById(rootView, id);
      if (profitIv == null) {
        break missingId;
      }

      id = R.id.profitLl;
      RelativeLayout profitLl = ViewBindings.findChildViewById(rootView, id);
      if (profitLl == null) {
        break missingId;
      }

      id = R.id.profitTv;
      TextView profitTv = ViewBindings.findChildViewById(rootView, id);
      if (profitTv == null) {
        break missingId;
      }

      id = R.id.progressLl;
      LinearLayout progressLl = ViewBindings.findChildViewById(rootView, id);
      if (progressLl == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // If the layout declares a different view class under this id, this assignment throws
      // ClassCastException rather than yielding null.
      CircleProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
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

      // The RelativeLayout cast matches the getRoot return type; a root of another type throws
      // here even after all lookups have passed.
      return new MineActivityRealVerifyBinding((RelativeLayout) rootView, increasePopularityLl,
          moreMatchLl, cancelTv, certificationMarkLl, functionTv, openTv, pic, profitIv, profitLl,
          profitTv, progressLl, progressbar, tipsTv, toolbarView);
    }
    // The message carries the resource name, not the integer, so the failing view can be
    // identified from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
