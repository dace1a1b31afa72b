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
 * Typed references to the balance header of the wallet (mall_header_wallet).
 */
public final class MallHeaderWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView diamondCountTv;

  @NonNull
  public final ImageView infoIv;

  @NonNull
  public final TextView titleTv;

  private MallHeaderWalletBinding(@NonNull LinearLayout rootView, @NonNull TextView diamondCountTv, @NonNull ImageView infoIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.diamondCountTv = diamondCountTv;
    this.infoIv = infoIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MallHeaderWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MallHeaderWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mall_header_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MallHeaderWalletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.diamondCountTv;
      TextView diamondCountTv = ViewBindings.findChildViewById(rootView, id);
      if (diamondCountTv == null) {
        break missingId;
      }

      id = R.id.infoIv;
      ImageView infoIv = ViewBindings.findChildViewById(rootView, id);
      if (infoIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new MallHeaderWalletBinding((LinearLayout) rootView, diamondCountTv, infoIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
