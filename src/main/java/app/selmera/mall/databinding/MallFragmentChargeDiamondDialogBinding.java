package app.selmera.mall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mall.R;

/**
 * Typed references to the views of mall_fragment_charge_diamond_dialog, the diamond recharge
 * dialog.
 */
public final class MallFragmentChargeDiamondDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView attachInfoTv;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private MallFragmentChargeDiamondDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView attachInfoTv, @NonNull ImageView ivTopBg, @NonNull LinearLayout layoutRoot, @NonNull RecyclerView rvList, @NonNull TextView tipText, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.attachInfoTv = attachInfoTv;
    this.ivTopBg = ivTopBg;
    this.layoutRoot = layoutRoot;
    this.rvList = rvList;
    this.tipText = tipText;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MallFragmentChargeDiamondDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MallFragmentChargeDiamondDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mall_fragment_charge_diamond_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MallFragmentChargeDiamondDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachInfoTv;
      TextView attachInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (attachInfoTv == null) {
        break missingId;
      }

      id = R.id.ivTopBg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layoutRoot;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MallFragmentChargeDiamondDialogBinding((FrameLayout) rootView, attachInfoTv, ivTopBg, layoutRoot, rvList, tipText, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
