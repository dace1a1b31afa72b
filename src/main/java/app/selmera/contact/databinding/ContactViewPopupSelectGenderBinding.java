/*
 * Binds the 22 children of the R.layout.contact_view_popup_select_gender layout to public final
 * fields under a LinearLayout root. The children form three parallel groups (all, female, male),
 * each with a wrap, an icon, a select icon and a label. The female and male groups also carry a
 * price text. Charge, diamond, tip and help views complete the set. inflate builds the tree and
 * hands it to bind, and bind looks up every child by id before calling the private constructor.
 * The result is either a fully populated binding or a NullPointerException naming the first id
 * that was not found.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactViewPopupSelectGenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The all group has no price view; only the female and male groups declare one.
   */
  @NonNull
  public final ImageView allIv;

  @NonNull
  public final ImageView allSelectIv;

  @NonNull
  public final TextView allTv;

  @NonNull
  public final ConstraintLayout allWrap;

  @NonNull
  public final TextView chargeTv;

  @NonNull
  public final TextView diamondTv;

  @NonNull
  public final ImageView femaleIv;

  @NonNull
  public final TextView femalePriceTv;

  @NonNull
  public final ImageView femaleSelectIv;

  @NonNull
  public final TextView femaleTv;

  @NonNull
  public final ConstraintLayout femaleWrap;

  /**
   * The two help icons are typed AppCompatImageView, unlike the plain ImageView icons, so their
   * lookups in bind assign to that narrower type.
   */
  @NonNull
  public final AppCompatImageView ivVipHelp;

  @NonNull
  public final AppCompatImageView ivVipHelpMan;

  @NonNull
  public final ImageView maleIv;

  @NonNull
  public final TextView malePriceTv;

  @NonNull
  public final ImageView maleSelectIv;

  @NonNull
  public final TextView maleTv;

  @NonNull
  public final ConstraintLayout maleWrap;

  @NonNull
  public final TextView tvVipTipsMan;

  @NonNull
  public final LinearLayout tvVipTipsManContainer;

  @NonNull
  public final TextView tvVipTipsWoman;

  @NonNull
  public final LinearLayout tvVipTipsWomanContainer;

  /**
   * All 22 view arguments are positional, and many share a type (nine TextViews and six
   * ImageViews). Swapping two of them in the call at the end of bind still compiles, but it binds
   * the wrong view to a field.
   */
  private ContactViewPopupSelectGenderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView allIv, @NonNull ImageView allSelectIv, @NonNull TextView allTv,
      @NonNull ConstraintLayout allWrap, @NonNull TextView chargeTv, @NonNull TextView diamondTv,
      @NonNull ImageView femaleIv, @NonNull TextView femalePriceTv,
      @NonNull ImageView femaleSelectIv, @NonNull TextView femaleTv,
      @NonNull ConstraintLayout femaleWrap, @NonNull AppCompatImageView ivVipHelp,
      @NonNull AppCompatImageView ivVipHelpMan, @NonNull ImageView maleIv,
      @NonNull TextView malePriceTv, @NonNull ImageView maleSelectIv, @NonNull TextView maleTv,
      @NonNull ConstraintLayout maleWrap, @NonNull TextView tvVipTipsMan,
      @NonNull LinearLayout tvVipTipsManContainer, @NonNull TextView tvVipTipsWoman,
      @NonNull LinearLayout tvVipTipsWomanContainer) {
    this.rootView = rootView;
    this.allIv = allIv;
    this.allSelectIv = allSelectIv;
    this.allTv = allTv;
    this.allWrap = allWrap;
    this.chargeTv = chargeTv;
    this.diamondTv = diamondTv;
    this.femaleIv = femaleIv;
    this.femalePriceTv = femalePriceTv;
    this.femaleSelectIv = femaleSelectIv;
    this.femaleTv = femaleTv;
    this.femaleWrap = femaleWrap;
    this.ivVipHelp = ivVipHelp;
    this.ivVipHelpMan = ivVipHelpMan;
    this.maleIv = maleIv;
    this.malePriceTv = malePriceTv;
    this.maleSelectIv = maleSelectIv;
    this.maleTv = maleTv;
    this.maleWrap = maleWrap;
    this.tvVipTipsMan = tvVipTipsMan;
    this.tvVipTipsManContainer = tvVipTipsManContainer;
    this.tvVipTipsWoman = tvVipTipsWoman;
    this.tvVipTipsWomanContainer = tvVipTipsWomanContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewPopupSelectGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewPopupSelectGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent only supplies layout
    // params; the explicit addView below is the only attach step.
    View root = inflater.inflate(R.layout.contact_view_popup_select_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewPopupSelectGenderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order, and the first miss breaks out with id still set. For example, if
    // the first eleven views are found and ivVipHelp is not, the message names ivVipHelp and the
    // remaining ten are never searched.
    missingId: {
      id = R.id.all_iv;
      ImageView allIv = ViewBindings.findChildViewById(rootView, id);
      if (allIv == null) {
        break missingId;
      }

      id = R.id.all_select_iv;
      ImageView allSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (allSelectIv == null) {
        break missingId;
      }

      id = R.id.all_tv;
      TextView allTv = ViewBindings.findChildViewById(rootView, id);
      if (allTv == null) {
        break missingId;
      }

      id = R.id.all_wrap;
      ConstraintLayout allWrap = ViewBindings.findChildViewById(rootView, id);
      if (allWrap == null) {
        break missingId;
      }

      id = R.id.charge_tv;
      TextView chargeTv = ViewBindings.findChildViewById(rootView, id);
      if (chargeTv == null) {
        break missingId;
      }

      id = R.id.diamond_tv;
      TextView diamondTv = ViewBindings.findChildViewById(rootView, id);
      if (diamondTv == null) {
        break missingId;
      }

      id = R.id.female_iv;
      ImageView femaleIv = ViewBindings.findChildViewById(rootView, id);
      if (femaleIv == null) {
        break missingId;
      }

      id = R.id.female_price_tv;
      TextView femalePriceTv = ViewBindings.findChildViewById(rootView, id);
      if (femalePriceTv == null) {
        break missingId;
      }

      id = R.id.female_select_iv;
      ImageView femaleSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (femaleSelectIv == null) {
        break missingId;
      }

      id = R.id.female_tv;
      TextView femaleTv = ViewBindings.findChildViewById(rootView, id);
      if (femaleTv == null) {
        break missingId;
      }

      id = R.id.female_wrap;
      ConstraintLayout femaleWrap = ViewBindings.findChildViewById(rootView, id);
      if (femaleWrap == null) {
        break missingId;
      }

      // findChildViewById matches by id only, and the assignment casts the result. A view that has
      // this id but is not an AppCompatImageView fails with ClassCastException, not with the
      // missing-view error.
      id = R.id.ivVipHelp;
      AppCompatImageView ivVipHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivVipHelp == null) {
        break missingId;
      }

      id = R.id.ivVipHelpMan;
      AppCompatImageView ivVipHelpMan = ViewBindings.findChildViewById(rootView, id);
      if (ivVipHelpMan == null) {
        break missingId;
      }

      id = R.id.male_iv;
      ImageView maleIv = ViewBindings.findChildViewById(rootView, id);
      if (maleIv == null) {
        break missingId;
      }

      id = R.id.male_price_tv;
      TextView malePriceTv = ViewBindings.findChildViewById(rootView, id);
      if (malePriceTv == null) {
        break missingId;
      }

      id = R.id.male_select_iv;
      ImageView maleSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (maleSelectIv == null) {
        break missingId;
      }

      id = R.id.male_tv;
      TextView maleTv = ViewBindings.findChildViewById(rootView, id);
      if (maleTv == null) {
        break missingId;
      }

      id = R.id.male_wrap;
      ConstraintLayout maleWrap = ViewBindings.findChildViewById(rootView, id);
      if (maleWrap == null) {
        break missingId;
      }

      id = R.id.tvVipTipsMan;
      TextView tvVipTipsMan = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTipsMan == null) {
        break missingId;
      }

      id = R.id.tvVipTipsManContainer;
      LinearLayout tvVipTipsManContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTipsManContainer == null) {
        break missingId;
      }

      id = R.id.tvVipTipsWoman;
      TextView tvVipTipsWoman = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTipsWoman == null) {
        break missingId;
      }

      id = R.id.tvVipTipsWomanContainer;
      LinearLayout tvVipTipsWomanContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTipsWomanContainer == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed. The cast requires the layout root to be a
      // LinearLayout, and the argument order must match the constructor exactly.
      return new ContactViewPopupSelectGenderBinding((LinearLayout) rootView, allIv, allSelectIv,
          allTv, allWrap, chargeTv, diamondTv, femaleIv, femalePriceTv, femaleSelectIv, femaleTv,
          femaleWrap, ivVipHelp, ivVipHelpMan, maleIv, malePriceTv, maleSelectIv, maleTv, maleWrap,
          tvVipTipsMan, tvVipTipsManContainer, tvVipTipsWoman, tvVipTipsWomanContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like a layout id and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
