/*
 * Connects the mine_activity_paychat_detail layout to typed references. Either inflate overload
 * builds the view tree and passes it to bind, which looks up each of twelve required child views
 * by id. When all are found, bind hands them with the root to the private constructor, which
 * stores them in final fields. The tree is searched once, and callers then read fields such as
 * toolbar or videoBg directly. A missing view stops construction with an exception that names its
 * id, and the root must be a ConstraintLayout.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

public final class MineActivityPaychatDetailBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; it is the same view object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public child reference is final and set once in the constructor, and stays non-null for
   * the binding's life because bind refuses to build a binding when any lookup fails.
   */
  @NonNull
  public final FrameLayout containerFl;

  @NonNull
  public final ImageView ivLoadFailedIcon;

  @NonNull
  public final ImageView ivNothingIcon;

  @NonNull
  public final RelativeLayout loadFailedRl;

  @NonNull
  public final RelativeLayout nothingRl;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final TextView tvNetworkFailed;

  @NonNull
  public final TextView tvNothing;

  @NonNull
  public final TextView tvTryAgain;

  @NonNull
  public final TextView userBanned;

  @NonNull
  public final TextView userWithdraw;

  @NonNull
  public final AppCompatImageView videoBg;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private MineActivityPaychatDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerFl, @NonNull ImageView ivLoadFailedIcon,
      @NonNull ImageView ivNothingIcon, @NonNull RelativeLayout loadFailedRl,
      @NonNull RelativeLayout nothingRl, @NonNull ToolbarView toolbar,
      @NonNull TextView tvNetworkFailed, @NonNull TextView tvNothing, @NonNull TextView tvTryAgain,
      @NonNull TextView userBanned, @NonNull TextView userWithdraw,
      @NonNull AppCompatImageView videoBg) {
    this.rootView = rootView;
    this.containerFl = containerFl;
    this.ivLoadFailedIcon = ivLoadFailedIcon;
    this.ivNothingIcon = ivNothingIcon;
    this.loadFailedRl = loadFailedRl;
    this.nothingRl = nothingRl;
    this.toolbar = toolbar;
    this.tvNetworkFailed = tvNetworkFailed;
    this.tvNothing = tvNothing;
    this.tvTryAgain = tvTryAgain;
    this.userBanned = userBanned;
    this.userWithdraw = userWithdraw;
    this.videoBg = videoBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPaychatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment, so the root is
    // returned detached and gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPaychatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view while parent, if given, still
    // supplies its LayoutParams; attaching happens in the branch below. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.mine_activity_paychat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPaychatDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so on a break id still holds the first id not
    // found, and later views are never looked up. Example: if containerFl is present but
    // iv_load_failed_icon is absent, the block exits with id equal to R.id.iv_load_failed_icon.
    missingId: {
      id = R.id.containerFl;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when rootView is not a ViewGroup, so this first check then fails.
      // The result type is inferred from the variable, so a view with this id of an incompatible
      // class raises ClassCastException rather than a break.
      FrameLayout containerFl = ViewBindings.findChildViewById(rootView, id);
      if (containerFl == null) {
        break missingId;
      }

      id = R.id.iv_load_failed_icon;
      ImageView ivLoadFailedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadFailedIcon == null) {
        break missingId;
      }

      id = R.id.iv_nothing_icon;
      ImageView ivNothingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNothingIcon == null) {
        break missingId;
      }

      id = R.id.load_failed_rl;
      RelativeLayout loadFailedRl = ViewBindings.findChildViewById(rootView, id);
      if (loadFailedRl == null) {
        break missingId;
      }

      id = R.id.nothing_rl;
      RelativeLayout nothingRl = ViewBindings.findChildViewById(rootView, id);
      if (nothingRl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_network_failed;
      TextView tvNetworkFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkFailed == null) {
        break missingId;
      }

      id = R.id.tv_nothing;
      TextView tvNothing = ViewBindings.findChildViewById(rootView, id);
      if (tvNothing == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.userBanned;
      TextView userBanned = ViewBindings.findChildViewById(rootView, id);
      if (userBanned == null) {
        break missingId;
      }

      id = R.id.userWithdraw;
      TextView userWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (userWithdraw == null) {
        break missingId;
      }

      id = R.id.videoBg;
      AppCompatImageView videoBg = ViewBindings.findChildViewById(rootView, id);
      if (videoBg == null) {
        break missingId;
      }

      // The cast succeeds only when the root passed in is a ConstraintLayout; any other ViewGroup
      // that holds all twelve ids throws ClassCastException here.
      return new MineActivityPaychatDetailBinding((ConstraintLayout) rootView, containerFl,
          ivLoadFailedIcon, ivNothingIcon, loadFailedRl, nothingRl, toolbar, tvNetworkFailed,
          tvNothing, tvTryAgain, userBanned, userWithdraw, videoBg);
    }
    // Reached only through a break; getResourceName turns the leftover numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
