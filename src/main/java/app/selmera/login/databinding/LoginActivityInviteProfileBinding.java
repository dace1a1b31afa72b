/*
 * Gives the invite profile screen typed access to nineteen child views. These are a toolbar, a
 * title and a tip, two guidelines, a download-avatar image, a confirm label, and for each of the
 * boy and girl sides two containers, an avatar, a flag, a flag background and a label. inflate
 * creates the layout and passes its root to bind. bind looks up every child by id in a fixed order
 * and either returns a binding with all fields set or throws, naming the first view it could not
 * find. The root is kept so that getRoot can hand it back to the caller.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.login.R;

public final class LoginActivityInviteProfileBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; its declared type is the one the root is cast
   * to in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout boyAvatarContainer;

  @NonNull
  public final ConstraintLayout boyContainer;

  @NonNull
  public final ConstraintLayout girlAvatarContainer;

  @NonNull
  public final ConstraintLayout girlContainer;

  @NonNull
  public final AppCompatImageView loginInviteProfileAvatarMan;

  @NonNull
  public final AppCompatImageView loginInviteProfileAvatarWoman;

  @NonNull
  public final AppCompatImageView loginInviteProfileDownloadAvatar;

  @NonNull
  public final AppCompatImageView loginInviteProfileFlagMan;

  @NonNull
  public final AppCompatImageView loginInviteProfileFlagWoman;

  @NonNull
  public final TextView loginProfileConfirm;

  @NonNull
  public final TextView loginProfileSexManTv;

  @NonNull
  public final TextView loginProfileSexWomanTv;

  @NonNull
  public final AppCompatImageView manFlagBG;

  @NonNull
  public final Guideline middleGirlGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final TextView sexTip;

  @NonNull
  public final TextView sexTitle;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final AppCompatImageView womanFlagBG;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LoginActivityInviteProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boyAvatarContainer, @NonNull ConstraintLayout boyContainer,
      @NonNull ConstraintLayout girlAvatarContainer, @NonNull ConstraintLayout girlContainer,
      @NonNull AppCompatImageView loginInviteProfileAvatarMan,
      @NonNull AppCompatImageView loginInviteProfileAvatarWoman,
      @NonNull AppCompatImageView loginInviteProfileDownloadAvatar,
      @NonNull AppCompatImageView loginInviteProfileFlagMan,
      @NonNull AppCompatImageView loginInviteProfileFlagWoman, @NonNull TextView loginProfileConfirm,
      @NonNull TextView loginProfileSexManTv, @NonNull TextView loginProfileSexWomanTv,
      @NonNull AppCompatImageView manFlagBG, @NonNull Guideline middleGirlGuideline,
      @NonNull Guideline middleGuideline, @NonNull TextView sexTip, @NonNull TextView sexTitle,
      @NonNull ToolbarView toolbar, @NonNull AppCompatImageView womanFlagBG) {
    this.rootView = rootView;
    this.boyAvatarContainer = boyAvatarContainer;
    this.boyContainer = boyContainer;
    this.girlAvatarContainer = girlAvatarContainer;
    this.girlContainer = girlContainer;
    this.loginInviteProfileAvatarMan = loginInviteProfileAvatarMan;
    this.loginInviteProfileAvatarWoman = loginInviteProfileAvatarWoman;
    this.loginInviteProfileDownloadAvatar = loginInviteProfileDownloadAvatar;
    this.loginInviteProfileFlagMan = loginInviteProfileFlagMan;
    this.loginInviteProfileFlagWoman = loginInviteProfileFlagWoman;
    this.loginProfileConfirm = loginProfileConfirm;
    this.loginProfileSexManTv = loginProfileSexManTv;
    this.loginProfileSexWomanTv = loginProfileSexWomanTv;
    this.manFlagBG = manFlagBG;
    this.middleGirlGuideline = middleGirlGuideline;
    this.middleGuideline = middleGuideline;
    this.sexTip = sexTip;
    this.sexTitle = sexTitle;
    this.toolbar = toolbar;
    this.womanFlagBG = womanFlagBG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityInviteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityInviteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent, which is
    // what bind needs. The parent still provides layout params. Because attaching is done by hand,
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.login_activity_invite_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityInviteProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall through to the
    // error code below. At that point id still holds the resource that was searched last.
    missingId: {
      id = R.id.boyAvatarContainer;
      // findChildViewById is generic, so each assignment casts the found view to the field's type.
      // A view with the right id but another class fails with ClassCastException, not with the
      // missing-id error.
      ConstraintLayout boyAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (boyAvatarContainer == null) {
        break missingId;
      }

      id = R.id.boyContainer;
      ConstraintLayout boyContainer = ViewBindings.findChildViewById(rootView, id);
      if (boyContainer == null) {
        break missingId;
      }

      id = R.id.girlAvatarContainer;
      ConstraintLayout girlAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (girlAvatarContainer == null) {
        break missingId;
      }

      id = R.id.girlContainer;
      ConstraintLayout girlContainer = ViewBindings.findChildViewById(rootView, id);
      if (girlContainer == null) {
        break missingId;
      }

      id = R.id.login_invite_profile_avatar_man;
      AppCompatImageView loginInviteProfileAvatarMan = ViewBindings.findChildViewById(rootView, id);
      if (loginInviteProfileAvatarMan == null) {
        break missingId;
      }

      id = R.id.login_invite_profile_avatar_woman;
      AppCompatImageView loginInviteProfileAvatarWoman = ViewBindings.findChildViewById(rootView, id);
      if (loginInviteProfileAvatarWoman == null) {
        break missingId;
      }

      id = R.id.login_invite_profile_download_avatar;
      AppCompatImageView loginInviteProfileDownloadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (loginInviteProfileDownloadAvatar == null) {
        break missingId;
      }

      id = R.id.login_invite_profile_flag_man;
      AppCompatImageView loginInviteProfileFlagMan = ViewBindings.findChildViewById(rootView, id);
      if (loginInviteProfileFlagMan == null) {
        break missingId;
      }

      id = R.id.login_invite_profile_flag_woman;
      AppCompatImageView loginInviteProfileFlagWoman = ViewBindings.findChildViewById(rootView, id);
      if (loginInviteProfileFlagWoman == null) {
        break missingId;
      }

      id = R.id.login_profile_confirm;
      TextView loginProfileConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loginProfileConfirm == null) {
        break missingId;
      }

      id = R.id.login_profile_sex_man_tv;
      TextView loginProfileSexManTv = ViewBindings.findChildViewById(rootView, id);
      if (loginProfileSexManTv == null) {
        break missingId;
      }

      id = R.id.login_profile_sex_woman_tv;
      TextView loginProfileSexWomanTv = ViewBindings.findChildViewById(rootView, id);
      if (loginProfileSexWomanTv == null) {
        break missingId;
      }

      id = R.id.manFlagBG;
      AppCompatImageView manFlagBG = ViewBindings.findChildViewById(rootView, id);
      if (manFlagBG == null) {
        break missingId;
      }

      // Guidelines are looked up like any other view, so the layout must contain both of them or
      // binding fails.
      id = R.id.middleGirlGuideline;
      Guideline middleGirlGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGirlGuideline == null) {
        break missingId;
      }

      id = R.id.middleGuideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.sex_tip;
      TextView sexTip = ViewBindings.findChildViewById(rootView, id);
      if (sexTip == null) {
        break missingId;
      }

      id = R.id.sex_title;
      TextView sexTitle = ViewBindings.findChildViewById(rootView, id);
      if (sexTitle == null) {
        break missingId;
      }

      // Lookup order only decides which id an error reports when several views are missing. For
      // example, if both sex_tip and toolbar are absent, sex_tip is named because it is searched
      // first.
      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.womanFlagBG;
      AppCompatImageView womanFlagBG = ViewBindings.findChildViewById(rootView, id);
      if (womanFlagBG == null) {
        break missingId;
      }

      // Many neighbouring parameters share a type, such as the run of AppCompatImageView ones.
      // Swapping two of them would still compile but would bind the wrong views, so the argument
      // order must match the constructor exactly.
      return new LoginActivityInviteProfileBinding((ConstraintLayout) rootView, boyAvatarContainer,
          boyContainer, girlAvatarContainer, girlContainer, loginInviteProfileAvatarMan,
          loginInviteProfileAvatarWoman, loginInviteProfileDownloadAvatar, loginInviteProfileFlagMan,
          loginInviteProfileFlagWoman, loginProfileConfirm, loginProfileSexManTv,
          loginProfileSexWomanTv, manFlagBG, middleGirlGuideline, middleGuideline, sexTip, sexTitle,
          toolbar, womanFlagBG);
    }
    // getResourceName turns the int id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
