package app.selmera.mall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mall.R;

/**
 * Typed references to the VIP offer header of the recharge list (mall_header_vip).
 */
public final class MallHeaderVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView diamondCountTv;

  @NonNull
  public final ImageView helpIv;

  @NonNull
  public final TextView priceTv;

  private MallHeaderVipBinding(@NonNull LinearLayout rootView, @NonNull TextView diamondCountTv, @NonNull ImageView helpIv, @NonNull TextView priceTv) {
    this.rootView = rootView;
    this.diamondCountTv = diamondCountTv;
    this.helpIv = helpIv;
    this.priceTv = priceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MallHeaderVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MallHeaderVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mall_header_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MallHeaderVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.diamondCountTv;
      TextView diamondCountTv = ViewBindings.findChildViewById(rootView, id);
      if (diamondCountTv == null) {
        break missingId;
      }

      id = R.id.helpIv;
      ImageView helpIv = ViewBindings.findChildViewById(rootView, id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      return new MallHeaderVipBinding((LinearLayout) rootView, diamondCountTv, helpIv, priceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
