package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.gift.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed references to the views of gift_pay_dialog, the gift sheet: banner, gift and bag tabs,
 * count picker, cost and send button.
 */
public final class GiftPayDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerIv;

  @NonNull
  public final TextView costTv;

  @NonNull
  public final ViewPager2 fragmentViewPager;

  @NonNull
  public final ImageView giftIntroIv;

  @NonNull
  public final TextView giftNumTv;

  @NonNull
  public final LinearLayout layoutCustomNumber;

  @NonNull
  public final RecyclerView quantityRecyclerView;

  @NonNull
  public final TextView sendTv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvPrebalance;

  private GiftPayDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerIv, @NonNull TextView costTv, @NonNull ViewPager2 fragmentViewPager, @NonNull ImageView giftIntroIv, @NonNull TextView giftNumTv, @NonNull LinearLayout layoutCustomNumber, @NonNull RecyclerView quantityRecyclerView, @NonNull TextView sendTv, @NonNull TabLayout tabLayout, @NonNull TextView tvPrebalance) {
    this.rootView = rootView;
    this.bannerIv = bannerIv;
    this.costTv = costTv;
    this.fragmentViewPager = fragmentViewPager;
    this.giftIntroIv = giftIntroIv;
    this.giftNumTv = giftNumTv;
    this.layoutCustomNumber = layoutCustomNumber;
    this.quantityRecyclerView = quantityRecyclerView;
    this.sendTv = sendTv;
    this.tabLayout = tabLayout;
    this.tvPrebalance = tvPrebalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftPayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_pay_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftPayDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerIv;
      ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.costTv;
      TextView costTv = ViewBindings.findChildViewById(rootView, id);
      if (costTv == null) {
        break missingId;
      }

      id = R.id.fragmentViewPager;
      ViewPager2 fragmentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentViewPager == null) {
        break missingId;
      }

      id = R.id.giftIntroIv;
      ImageView giftIntroIv = ViewBindings.findChildViewById(rootView, id);
      if (giftIntroIv == null) {
        break missingId;
      }

      id = R.id.giftNumTv;
      TextView giftNumTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNumTv == null) {
        break missingId;
      }

      id = R.id.layoutCustomNumber;
      LinearLayout layoutCustomNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomNumber == null) {
        break missingId;
      }

      id = R.id.quantityRecyclerView;
      RecyclerView quantityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quantityRecyclerView == null) {
        break missingId;
      }

      id = R.id.sendTv;
      TextView sendTv = ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvPrebalance;
      TextView tvPrebalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPrebalance == null) {
        break missingId;
      }

      return new GiftPayDialogBinding((LinearLayout) rootView, bannerIv, costTv, fragmentViewPager, giftIntroIv, giftNumTv, layoutCustomNumber, quantityRecyclerView, sendTv, tabLayout, tvPrebalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
