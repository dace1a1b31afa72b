package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.gift.R;

/**
 * Typed references to the income row, the send-gift button and the tab strip of
 * gift_activity_list; the pager and tabs are looked up by ViewPagerHelper.
 */
public final class GiftActivityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout income;

  @NonNull
  public final TextView incomeAmount;

  @NonNull
  public final TextView sendGift;

  @NonNull
  public final FrameLayout tabScroll;

  private GiftActivityListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout income, @NonNull TextView incomeAmount, @NonNull TextView sendGift, @NonNull FrameLayout tabScroll) {
    this.rootView = rootView;
    this.income = income;
    this.incomeAmount = incomeAmount;
    this.sendGift = sendGift;
    this.tabScroll = tabScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftActivityListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.income;
      LinearLayout income = ViewBindings.findChildViewById(rootView, id);
      if (income == null) {
        break missingId;
      }

      id = R.id.incomeAmount;
      TextView incomeAmount = ViewBindings.findChildViewById(rootView, id);
      if (incomeAmount == null) {
        break missingId;
      }

      id = R.id.sendGift;
      TextView sendGift = ViewBindings.findChildViewById(rootView, id);
      if (sendGift == null) {
        break missingId;
      }

      id = R.id.tabScroll;
      FrameLayout tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      return new GiftActivityListBinding((LinearLayout) rootView, income, incomeAmount, sendGift, tabScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
