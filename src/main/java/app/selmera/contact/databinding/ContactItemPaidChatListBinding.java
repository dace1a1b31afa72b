/*
 * Holds typed references to the fourteen children of the contact_item_paid_chat_list layout, a
 * ConstraintLayout root that includes a Lottie animation view, two AppCompatImageViews, a nested
 * ConstraintLayout and LinearLayout, and several image and text views. inflate builds the layout
 * and passes the root to bind. bind looks up each child by id in a fixed order and constructs the
 * holder only when all are found, so every public field is non-null once a binding exists.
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

import com.airbnb.lottie.LottieAnimationView;

public final class ContactItemPaidChatListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a LottieAnimationView or a subclass in the layout, because bind assigns the lookup
   * result to that type.
   */
  @NonNull
  public final LottieAnimationView identificationIv;

  /**
   * Typed as AppCompatImageView, unlike the plain ImageView fields, so the element under this id
   * must be that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView ivAppointment;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final AppCompatImageView ivVideoCall;

  @NonNull
  public final TextView languageTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ConstraintLayout nameWrap;

  /**
   * Typed only as View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View onlineFlag;

  @NonNull
  public final TextView onlineTv;

  @NonNull
  public final LinearLayout onlineWrap;

  @NonNull
  public final TextView pAgeTv;

  @NonNull
  public final ImageView rechargeFlagIv;

  @NonNull
  public final ImageView recommendFlagIv;

  @NonNull
  public final ImageView vipFlagIv;

  /**
   * Private so that only bind constructs instances, after all fourteen lookups have succeeded.
   */
  private ContactItemPaidChatListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView identificationIv, @NonNull AppCompatImageView ivAppointment,
      @NonNull ImageView ivCover, @NonNull AppCompatImageView ivVideoCall,
      @NonNull TextView languageTv, @NonNull TextView nameTv, @NonNull ConstraintLayout nameWrap,
      @NonNull View onlineFlag, @NonNull TextView onlineTv, @NonNull LinearLayout onlineWrap,
      @NonNull TextView pAgeTv, @NonNull ImageView rechargeFlagIv,
      @NonNull ImageView recommendFlagIv, @NonNull ImageView vipFlagIv) {
    this.rootView = rootView;
    this.identificationIv = identificationIv;
    this.ivAppointment = ivAppointment;
    this.ivCover = ivCover;
    this.ivVideoCall = ivVideoCall;
    this.languageTv = languageTv;
    this.nameTv = nameTv;
    this.nameWrap = nameWrap;
    this.onlineFlag = onlineFlag;
    this.onlineTv = onlineTv;
    this.onlineWrap = onlineWrap;
    this.pAgeTv = pAgeTv;
    this.rechargeFlagIv = rechargeFlagIv;
    this.recommendFlagIv = recommendFlagIv;
    this.vipFlagIv = vipFlagIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemPaidChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemPaidChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_item_paid_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemPaidChatListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the order below and stop at the first null. If both onlineTv and vipFlagIv
    // are absent, the ninth lookup (onlineTv) breaks out first, so only onlineTv is reported and
    // vipFlagIv is never tried.
    missingId: {
      id = R.id.identificationIv;
      // The lookup is generic in its return type, so a view of another class under this id throws
      // ClassCastException at this assignment instead of reaching the missing-view message.
      LottieAnimationView identificationIv = ViewBindings.findChildViewById(rootView, id);
      if (identificationIv == null) {
        break missingId;
      }

      id = R.id.ivAppointment;
      AppCompatImageView ivAppointment = ViewBindings.findChildViewById(rootView, id);
      if (ivAppointment == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivVideoCall;
      AppCompatImageView ivVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCall == null) {
        break missingId;
      }

      id = R.id.languageTv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nameWrap;
      // Found anywhere under the root, not only among its direct children, so the layout may nest
      // this wrapper inside other containers.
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

      id = R.id.pAgeTv;
      TextView pAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (pAgeTv == null) {
        break missingId;
      }

      id = R.id.rechargeFlagIv;
      ImageView rechargeFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (rechargeFlagIv == null) {
        break missingId;
      }

      id = R.id.recommendFlagIv;
      ImageView recommendFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (recommendFlagIv == null) {
        break missingId;
      }

      id = R.id.vipFlagIv;
      ImageView vipFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (vipFlagIv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new ContactItemPaidChatListBinding((ConstraintLayout) rootView, identificationIv,
          ivAppointment, ivCover, ivVideoCall, languageTv, nameTv, nameWrap, onlineFlag, onlineTv,
          onlineWrap, pAgeTv, rechargeFlagIv, recommendFlagIv, vipFlagIv);
    }
    // Builds the message from the resource name of whichever id was recorded last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
