/*
 * Wraps the view tree of layout login_activity_profile and keeps fifteen required children of it,
 * found by id, in final public fields beside the LinearLayout root. The inflate methods build the
 * tree and hand it to bind, the only place an instance is created. bind throws
 * NullPointerException naming the first id it cannot find. Several field names differ from their
 * ids, so the id list in bind, not the field name, shows which layout element each field holds.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.ToolbarView;
import app.selmera.login.R;
import app.selmera.login.components.NameEditText;

public final class LoginActivityProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to id avatar_container. This is a different element from avatarFrame, whose id is
   * login_profile_avatar_container.
   */
  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final CircleImageView avatarCamera;

  /**
   * Despite its name, this is the FrameLayout with id login_profile_avatar_container.
   */
  @NonNull
  public final FrameLayout avatarFrame;

  /**
   * avatarDefaultIv and avatarIv are two separate CircleImageViews with their own ids. Nothing
   * here sets their visibility or picks which one shows.
   */
  @NonNull
  public final CircleImageView avatarDefaultIv;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView avatarTip;

  @NonNull
  public final TextView avatarTipTitle;

  @NonNull
  public final TextView birthdayLabelTv;

  @NonNull
  public final TextView birthdayTv;

  /**
   * Bound to id login_profile_confirm and typed as a plain Button.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView languageLabelTv;

  @NonNull
  public final TextView languageTv;

  /**
   * If the view under login_profile_nickname_input is not a NameEditText, the assignment in bind
   * throws ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final NameEditText nicknameInput;

  @NonNull
  public final TextView nicknameTv;

  /**
   * Bound to the plain id toolbar and held as the ToolbarView itself, with no nested binding.
   */
  @NonNull
  public final ToolbarView toolbar;

  private LoginActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarContainer, @NonNull CircleImageView avatarCamera,
      @NonNull FrameLayout avatarFrame, @NonNull CircleImageView avatarDefaultIv,
      @NonNull CircleImageView avatarIv, @NonNull TextView avatarTip,
      @NonNull TextView avatarTipTitle, @NonNull TextView birthdayLabelTv,
      @NonNull TextView birthdayTv, @NonNull Button confirmButton,
      @NonNull TextView languageLabelTv, @NonNull TextView languageTv,
      @NonNull NameEditText nicknameInput, @NonNull TextView nicknameTv,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.avatarCamera = avatarCamera;
    this.avatarFrame = avatarFrame;
    this.avatarDefaultIv = avatarDefaultIv;
    this.avatarIv = avatarIv;
    this.avatarTip = avatarTip;
    this.avatarTipTitle = avatarTipTitle;
    this.birthdayLabelTv = birthdayLabelTv;
    this.birthdayTv = birthdayTv;
    this.confirmButton = confirmButton;
    this.languageLabelTv = languageLabelTv;
    this.languageTv = languageTv;
    this.nicknameInput = nicknameInput;
    this.nicknameTv = nicknameTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the layout root. The parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.login_activity_profile, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityProfileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run from avatar_container, through the login_profile_ ids, to toolbar. The first
    // null exits this block with id still naming that view, and the views after it are not looked
    // up.
    missingId: {
      id = R.id.avatar_container;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.login_profile_avatar_camera;
      CircleImageView avatarCamera = ViewBindings.findChildViewById(rootView, id);
      if (avatarCamera == null) {
        break missingId;
      }

      id = R.id.login_profile_avatar_container;
      FrameLayout avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.login_profile_avatar_default_iv;
      CircleImageView avatarDefaultIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarDefaultIv == null) {
        break missingId;
      }

      id = R.id.login_profile_avatar_iv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.login_profile_avatar_tip;
      TextView avatarTip = ViewBindings.findChildViewById(rootView, id);
      if (avatarTip == null) {
        break missingId;
      }

      id = R.id.login_profile_avatar_tip_title;
      TextView avatarTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (avatarTipTitle == null) {
        break missingId;
      }

      id = R.id.login_profile_birthday_label_tv;
      TextView birthdayLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLabelTv == null) {
        break missingId;
      }

      id = R.id.login_profile_birthday_tv;
      TextView birthdayTv = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTv == null) {
        break missingId;
      }

      id = R.id.login_profile_confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.login_profile_language_label_tv;
      TextView languageLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (languageLabelTv == null) {
        break missingId;
      }

      id = R.id.login_profile_language_tv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.login_profile_nickname_input;
      NameEditText nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.login_profile_nickname_tv;
      TextView nicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all fifteen children have been found. A root of
      // another type throws ClassCastException here.
      return new LoginActivityProfileBinding((LinearLayout) rootView, avatarContainer, avatarCamera,
          avatarFrame, avatarDefaultIv, avatarIv, avatarTip, avatarTipTitle, birthdayLabelTv,
          birthdayTv, confirmButton, languageLabelTv, languageTv, nicknameInput, nicknameTv,
          toolbar);
    }
    // Turns the int id into its full resource name for the message. For example, a layout missing
    // the confirm button yields a name ending in id/login_profile_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
