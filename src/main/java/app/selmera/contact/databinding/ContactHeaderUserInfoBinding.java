/*
 * Maps the contact_header_user_info layout onto typed, final fields for 34 of its descendant views
 * plus its root. Both inflate overloads build the tree from that layout and pass its root to bind.
 * bind searches for each view by id in a fixed order and calls the private constructor only once
 * all 34 are found. Every view field of a returned binding is therefore non-null, and a layout
 * lacking any of the ids makes bind throw a NullPointerException naming the first absent resource.
 * Callers hold the binding and reach the views through its fields and getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.FixDragLayout;
import app.selmera.contact.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Exposes the root through the ViewBinding interface, so code that only knows ViewBinding can
 * still attach or inspect the inflated tree via getRoot.
 */
public final class ContactHeaderUserInfoBinding implements ViewBinding {
  /**
   * Private, so the root is read through getRoot, which returns it with its concrete
   * ConstraintLayout type. It is the view bind received, not any parent given to inflate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor, so a binding keeps references to
   * its views for as long as the binding itself is reachable.
   */
  @NonNull
  public final TextView ageTv;

  @NonNull
  public final LinearLayout ageWrap;

  @NonNull
  public final TextView areaTv;

  @NonNull
  public final View dividerV;

  @NonNull
  public final ImageView genderIv;

  /**
   * Typed as the ConstraintLayout Group helper, which holds the ids of other views in the layout
   * and applies its visibility to them, so changing this one view changes those it references.
   */
  @NonNull
  public final Group giftsGroupWrap;

  @NonNull
  public final RecyclerView giftsListLl;

  @NonNull
  public final TextView giftsTipTv;

  @NonNull
  public final TextView heightAndWeightTv;

  @NonNull
  public final TextView hometownTv;

  @NonNull
  public final TextView imFlagTv;

  @NonNull
  public final LinearLayout indicatorWrap;

  @NonNull
  public final FlexboxLayout langsBox;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ConstraintLayout nameWrap;

  @NonNull
  public final View onlineFlag;

  @NonNull
  public final TextView onlineTv;

  @NonNull
  public final LinearLayout onlineWrap;

  @NonNull
  public final ViewPager2 personalImagesRv;

  @NonNull
  public final LottieAnimationView playAnimView;

  @NonNull
  public final RecyclerView privatePhotos;

  @NonNull
  public final Group privatePhotosGroupWrap;

  @NonNull
  public final LottieAnimationView realVerifyLav;

  @NonNull
  public final ImageView rechargeFlagIv;

  @NonNull
  public final FlexboxLayout tagsBox;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvGiftMore;

  @NonNull
  public final TextView tvPrivatePhotos;

  @NonNull
  public final TextView tvPrivatePhotosMore;

  @NonNull
  public final ImageView vipFlagIv;

  @NonNull
  public final TextView voiceDurationTv;

  @NonNull
  public final ImageView voicePlayIv;

  @NonNull
  public final LinearLayout voiceSignatureWrap;

  @NonNull
  public final FixDragLayout vpWrap;

  /**
   * Private, so a binding can only come from inflate or bind, and those are what guarantee the
   * non-null arguments the annotations promise.
   */
  private ContactHeaderUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ageTv,
      @NonNull LinearLayout ageWrap, @NonNull TextView areaTv, @NonNull View dividerV,
      @NonNull ImageView genderIv, @NonNull Group giftsGroupWrap, @NonNull RecyclerView giftsListLl,
      @NonNull TextView giftsTipTv, @NonNull TextView heightAndWeightTv,
      @NonNull TextView hometownTv, @NonNull TextView imFlagTv, @NonNull LinearLayout indicatorWrap,
      @NonNull FlexboxLayout langsBox, @NonNull TextView nameTv,
      @NonNull ConstraintLayout nameWrap, @NonNull View onlineFlag, @NonNull TextView onlineTv,
      @NonNull LinearLayout onlineWrap, @NonNull ViewPager2 personalImagesRv,
      @NonNull LottieAnimationView playAnimView, @NonNull RecyclerView privatePhotos,
      @NonNull Group privatePhotosGroupWrap, @NonNull LottieAnimationView realVerifyLav,
      @NonNull ImageView rechargeFlagIv, @NonNull FlexboxLayout tagsBox,
      @NonNull TextView tvAttention, @NonNull TextView tvGiftMore, @NonNull TextView tvPrivatePhotos,
      @NonNull TextView tvPrivatePhotosMore, @NonNull ImageView vipFlagIv,
      @NonNull TextView voiceDurationTv, @NonNull ImageView voicePlayIv,
      @NonNull LinearLayout voiceSignatureWrap, @NonNull FixDragLayout vpWrap) {
    // Plain assignments with no checks of their own; the null checks all happen in bind before
    // this constructor is reached.
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.ageWrap = ageWrap;
    this.areaTv = areaTv;
    this.dividerV = dividerV;
    this.genderIv = genderIv;
    this.giftsGroupWrap = giftsGroupWrap;
    this.giftsListLl = giftsListLl;
    this.giftsTipTv = giftsTipTv;
    this.heightAndWeightTv = heightAndWeightTv;
    this.hometownTv = hometownTv;
    this.imFlagTv = imFlagTv;
    this.indicatorWrap = indicatorWrap;
    this.langsBox = langsBox;
    this.nameTv = nameTv;
    this.nameWrap = nameWrap;
    this.onlineFlag = onlineFlag;
    this.onlineTv = onlineTv;
    this.onlineWrap = onlineWrap;
    this.personalImagesRv = personalImagesRv;
    this.playAnimView = playAnimView;
    this.privatePhotos = privatePhotos;
    this.privatePhotosGroupWrap = privatePhotosGroupWrap;
    this.realVerifyLav = realVerifyLav;
    this.rechargeFlagIv = rechargeFlagIv;
    this.tagsBox = tagsBox;
    this.tvAttention = tvAttention;
    this.tvGiftMore = tvGiftMore;
    this.tvPrivatePhotos = tvPrivatePhotos;
    this.tvPrivatePhotosMore = tvPrivatePhotosMore;
    this.vipFlagIv = vipFlagIv;
    this.voiceDurationTv = voiceDurationTv;
    this.voicePlayIv = voicePlayIv;
    this.voiceSignatureWrap = voiceSignatureWrap;
    this.vpWrap = vpWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's root element itself, which after inflate with attachToParent true is
    // already a child of the given parent.
    return rootView;
  }

  @NonNull
  public static ContactHeaderUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the layout_
    // attributes on the root element are not applied until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching: the parent still supplies LayoutParams,
    // and the call returns the layout's own root instead of the parent, which is the tree bind
    // must search. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.contact_header_user_info, parent, false);
    if (attachToParent) {
      // Runs only when attaching was requested; with a null parent this dereference throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a missing view throws even though the root may
    // already sit in parent.
    return bind(root);
  }

  @NonNull
  public static ContactHeaderUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      // Storing the id before each search is what lets the code after the block name the view that
      // failed. If ageTv is found but ageWrap is not, the break leaves id equal to R.id.ageWrap
      // and the message names that resource.
      id = R.id.ageTv;
      // findChildViewById searches the subtrees of rootView's children, takes the first match in
      // child order, and returns null when there is none or rootView is not a ViewGroup. Its
      // generic result is cast here, so a view of an unrelated class under this id throws
      // ClassCastException instead of breaking out.
      TextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.ageWrap;
      LinearLayout ageWrap = ViewBindings.findChildViewById(rootView, id);
      if (ageWrap == null) {
        break missingId;
      }

      // The ids mix camelCase and snake_case (area_tv beside ageTv). Each must match the layout's
      // android:id exactly, or bind stops at that lookup.
      id = R.id.area_tv;
      TextView areaTv = ViewBindings.findChildViewById(rootView, id);
      if (areaTv == null) {
        break missingId;
      }

      id = R.id.dividerV;
      View dividerV = ViewBindings.findChildViewById(rootView, id);
      if (dividerV == null) {
        break missingId;
      }

      id = R.id.genderIv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      id = R.id.giftsGroupWrap;
      Group giftsGroupWrap = ViewBindings.findChildViewById(rootView, id);
      if (giftsGroupWrap == null) {
        break missingId;
      }

      id = R.id.giftsListLl;
      RecyclerView giftsListLl = ViewBindings.findChildViewById(rootView, id);
      if (giftsListLl == null) {
        break missingId;
      }

      id = R.id.giftsTipTv;
      TextView giftsTipTv = ViewBindings.findChildViewById(rootView, id);
      if (giftsTipTv == null) {
        break missingId;
      }

      id = R.id.heightAndWeightTv;
      TextView heightAndWeightTv = ViewBindings.findChildViewById(rootView, id);
      if (heightAndWeightTv == null) {
        break missingId;
      }

      id = R.id.hometownTv;
      TextView hometownTv = ViewBindings.findChildViewById(rootView, id);
      if (hometownTv == null) {
        break missingId;
      }

      id = R.id.imFlagTv;
      TextView imFlagTv = ViewBindings.findChildViewById(rootView, id);
      if (imFlagTv == null) {
        break missingId;
      }

      id = R.id.indicatorWrap;
      LinearLayout indicatorWrap = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWrap == null) {
        break missingId;
      }

      id = R.id.langsBox;
      FlexboxLayout langsBox = ViewBindings.findChildViewById(rootView, id);
      if (langsBox == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nameWrap;
      ConstraintLayout nameWrap = ViewBindings.findChildViewById(rootView, id);
      if (nameWrap == null) {
        break missingId;
      }

      id = R.id.onlineFlag;
      View onlineFlag = ViewBindings.findChildViewById(rootView, id);
      if (onlineFlag == null) {
        break missingId;
      }

      id = R.id.onlineTv;
      TextView onlineTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineTv == null) {
        break missingId;
      }

      id = R.id.onlineWrap;
      LinearLayout onlineWrap = ViewBindings.findChildViewById(rootView, id);
      if (onlineWrap == null) {
        break missingId;
      }

      id = R.id.personalImagesRv;
      ViewPager2 personalImagesRv = ViewBindings.findChildViewById(rootView, id);
      if (personalImagesRv == null) {
        break missingId;
      }

      id = R.id.playAnimView;
      LottieAnimationView playAnimView = ViewBindings.findChildViewById(rootView, id);
      if (playAnimView == null) {
        break missingId;
      }

      id = R.id.privatePhotos;
      RecyclerView privatePhotos = ViewBindings.findChildViewById(rootView, id);
      if (privatePhotos == null) {
        break missingId;
      }

      id = R.id.privatePhotosGroupWrap;
      Group privatePhotosGroupWrap = ViewBindings.findChildViewById(rootView, id);
      if (privatePhotosGroupWrap == null) {
        break missingId;
      }

      id = R.id.realVerifyLav;
      LottieAnimationView realVerifyLav = ViewBindings.findChildViewById(rootView, id);
      if (realVerifyLav == null) {
        break missingId;
      }

      id = R.id.rechargeFlagIv;
      ImageView rechargeFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (rechargeFlagIv == null) {
        break missingId;
      }

      id = R.id.tagsBox;
      FlexboxLayout tagsBox = ViewBindings.findChildViewById(rootView, id);
      if (tagsBox == null) {
        break missingId;
      }

      id = R.id.tvAttention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tvGiftMore;
      TextView tvGiftMore = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftMore == null) {
        break missingId;
      }

      id = R.id.tvPrivatePhotos;
      TextView tvPrivatePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivatePhotos == null) {
        break missingId;
      }

      id = R.id.tvPrivatePhotosMore;
      TextView tvPrivatePhotosMore = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivatePhotosMore == null) {
        break missingId;
      }

      id = R.id.vipFlagIv;
      ImageView vipFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (vipFlagIv == null) {
        break missingId;
      }

      id = R.id.voiceDurationTv;
      TextView voiceDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceDurationTv == null) {
        break missingId;
      }

      id = R.id.voicePlayIv;
      ImageView voicePlayIv = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayIv == null) {
        break missingId;
      }

      id = R.id.voiceSignatureWrap;
      LinearLayout voiceSignatureWrap = ViewBindings.findChildViewById(rootView, id);
      if (voiceSignatureWrap == null) {
        break missingId;
      }

      id = R.id.vpWrap;
      // Last lookup; getting past it means none of the 34 searches returned null.
      FixDragLayout vpWrap = ViewBindings.findChildViewById(rootView, id);
      if (vpWrap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, so the layout's
      // root element must keep that type for this binding to work.
      return new ContactHeaderUserInfoBinding((ConstraintLayout) rootView, ageTv, ageWrap, areaTv,
          dividerV, genderIv, giftsGroupWrap, giftsListLl, giftsTipTv, heightAndWeightTv, hometownTv,
          imFlagTv, indicatorWrap, langsBox, nameTv, nameWrap, onlineFlag, onlineTv, onlineWrap,
          personalImagesRv, playAnimView, privatePhotos, privatePhotosGroupWrap, realVerifyLav,
          rechargeFlagIv, tagsBox, tvAttention, tvGiftMore, tvPrivatePhotos, tvPrivatePhotosMore,
          vipFlagIv, voiceDurationTv, voicePlayIv, voiceSignatureWrap, vpWrap);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the resource rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views fail here as NullPointerException instead of yielding a binding with null
    // fields, so a layout out of step with this class fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
