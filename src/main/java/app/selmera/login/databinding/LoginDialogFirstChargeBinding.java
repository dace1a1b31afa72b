/*
 * Binds the login_dialog_first_charge layout, a ConstraintLayout root with six text views, two
 * LinearLayout wrappers and two plain View fields. The inflate overloads inflate the layout and
 * call bind. bind resolves all ten children by id in field order and builds the holder, or stops
 * at the first absent id and throws NullPointerException naming it.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginDialogFirstChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chargeBtn;

  @NonNull
  public final TextView diamondAmountTv;

  /**
   * Typed as plain View, so any widget class with id discount_guide_line satisfies the lookup; the
   * same holds for middleGuideView.
   */
  @NonNull
  public final View discountGuideLine;

  @NonNull
  public final TextView discountTv;

  @NonNull
  public final LinearLayout discountWrap;

  @NonNull
  public final TextView lastPriceTv;

  /**
   * Filled from id middleGuideView, the only child here whose id is camel case rather than snake
   * case.
   */
  @NonNull
  public final View middleGuideView;

  @NonNull
  public final TextView nowPriceTv;

  @NonNull
  public final LinearLayout priceWrap;

  @NonNull
  public final TextView titleTv;

  private LoginDialogFirstChargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chargeBtn, @NonNull TextView diamondAmountTv,
      @NonNull View discountGuideLine, @NonNull TextView discountTv,
      @NonNull LinearLayout discountWrap, @NonNull TextView lastPriceTv,
      @NonNull View middleGuideView, @NonNull TextView nowPriceTv,
      @NonNull LinearLayout priceWrap, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.chargeBtn = chargeBtn;
    this.diamondAmountTv = diamondAmountTv;
    this.discountGuideLine = discountGuideLine;
    this.discountTv = discountTv;
    this.discountWrap = discountWrap;
    this.lastPriceTv = lastPriceTv;
    this.middleGuideView = middleGuideView;
    this.nowPriceTv = nowPriceTv;
    this.priceWrap = priceWrap;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogFirstChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogFirstChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand below; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.login_dialog_first_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogFirstChargeBinding bind(@NonNull View rootView) {
    int id;
    // All ten lookups must succeed; each null check breaks out with id still set, so the error
    // names the earliest missing view in the order below.
    missingId: {
      id = R.id.charge_btn;
      TextView chargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (chargeBtn == null) {
        break missingId;
      }

      id = R.id.diamond_amount_tv;
      TextView diamondAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (diamondAmountTv == null) {
        break missingId;
      }

      id = R.id.discount_guide_line;
      View discountGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (discountGuideLine == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      TextView discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.discount_wrap;
      LinearLayout discountWrap = ViewBindings.findChildViewById(rootView, id);
      if (discountWrap == null) {
        break missingId;
      }

      id = R.id.last_price_tv;
      TextView lastPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (lastPriceTv == null) {
        break missingId;
      }

      id = R.id.middleGuideView;
      View middleGuideView = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideView == null) {
        break missingId;
      }

      id = R.id.now_price_tv;
      TextView nowPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (nowPriceTv == null) {
        break missingId;
      }

      id = R.id.price_wrap;
      LinearLayout priceWrap = ViewBindings.findChildViewById(rootView, id);
      if (priceWrap == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The constructor takes the views in the same order as the lookups, and the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new LoginDialogFirstChargeBinding((ConstraintLayout) rootView, chargeBtn,
          diamondAmountTv, discountGuideLine, discountTv, discountWrap, lastPriceTv,
          middleGuideView, nowPriceTv, priceWrap, titleTv);
    }
    // Example: if discount_wrap is absent, the first four lookups pass, the fifth breaks with id
    // equal to R.id.discount_wrap, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
