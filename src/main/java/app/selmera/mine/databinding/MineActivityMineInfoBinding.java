/*
 * Binds the views of the mine_activity_mine_info layout to typed final fields, so callers reach
 * each view without doing their own id lookups. A caller either inflates the layout through one of
 * the two inflate methods, both of which end in bind, or passes an already inflated root straight
 * to bind. bind finds every required child in a fixed order and builds the object only when all of
 * them exist. If any is absent, it throws an exception naming the first absent id. The root must
 * be a LinearLayout, and getRoot returns it.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleProgressBar;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.draggablelayout.DraggableSquareView;
import app.selmera.mine.R;

public final class MineActivityMineInfoBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout rather
   * than as a plain View.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Each public field holds the child that bind found for one layout id, and field names differ
   * from the ids: area comes from R.id.areaSiv, coverImage from R.id.coverIv, and deleteText from
   * R.id.deleteTv. When renaming or removing a view in the layout, search by the id rather than by
   * the field name.
   */
  @NonNull
  public final SettingItemView area;

  @NonNull
  public final TextView avatarFlag;

  @NonNull
  public final SettingItemView birthday;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout coverLayout;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final SettingItemView expertLang;

  @NonNull
  public final SettingItemView height;

  @NonNull
  public final SettingItemView hometown;

  @NonNull
  public final SettingItemView im;

  @NonNull
  public final SettingItemView invite;

  @NonNull
  public final SettingItemView nickname;

  @NonNull
  public final SettingItemView payChatSetting;

  /**
   * Filled from R.id.personalImagesDSV; like every field here, it is never null once an instance
   * exists.
   */
  @NonNull
  public final DraggableSquareView personalImages;

  @NonNull
  public final SettingItemView personalTags;

  @NonNull
  public final ImageView playImage;

  /**
   * Filled from R.id.progressbar, which is all lower case, unlike most ids in this class.
   */
  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final SettingItemView realVerify;

  @NonNull
  public final ImageView reloadImage;

  @NonNull
  public final TextView reloadTips;

  @NonNull
  public final SettingItemView sex;

  @NonNull
  public final SettingItemView signGuild;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final TextView uploadVideoTip;

  @NonNull
  public final TextView uploadingTips;

  @NonNull
  public final ConstraintLayout videoArea;

  @NonNull
  public final ConstraintLayout videoAreaTitle;

  @NonNull
  public final FrameLayout videoClickArea;

  @NonNull
  public final RelativeLayout videoHolder;

  @NonNull
  public final TextView videoStatus;

  @NonNull
  public final SettingItemView voiceSignature;

  @NonNull
  public final SettingItemView weight;

  /**
   * Private, so bind is the only path to an instance, and every argument has already passed its
   * null check. The parameter order must match the call at the end of bind. Many parameters share
   * the type SettingItemView or TextView, so swapping two of them would still compile but would
   * wire the wrong views.
   */
  private MineActivityMineInfoBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView area, @NonNull TextView avatarFlag, @NonNull SettingItemView birthday,
      @NonNull ImageView coverImage, @NonNull RelativeLayout coverLayout,
      @NonNull TextView deleteText, @NonNull SettingItemView expertLang,
      @NonNull SettingItemView height, @NonNull SettingItemView hometown,
      @NonNull SettingItemView im, @NonNull SettingItemView invite,
      @NonNull SettingItemView nickname, @NonNull SettingItemView payChatSetting,
      @NonNull DraggableSquareView personalImages, @NonNull SettingItemView personalTags,
      @NonNull ImageView playImage, @NonNull CircleProgressBar progressBar,
      @NonNull SettingItemView realVerify, @NonNull ImageView reloadImage,
      @NonNull TextView reloadTips, @NonNull SettingItemView sex,
      @NonNull SettingItemView signGuild, @NonNull ToolbarView toolbar,
      @NonNull TextView uploadVideoTip, @NonNull TextView uploadingTips,
      @NonNull ConstraintLayout videoArea, @NonNull ConstraintLayout videoAreaTitle,
      @NonNull FrameLayout videoClickArea, @NonNull RelativeLayout videoHolder,
      @NonNull TextView videoStatus, @NonNull SettingItemView voiceSignature,
      @NonNull SettingItemView weight) {
    this.root = rootView;
    this.area = area;
    this.avatarFlag = avatarFlag;
    this.birthday = birthday;
    this.coverImage = coverImage;
    this.coverLayout = coverLayout;
    this.deleteText = deleteText;
    this.expertLang = expertLang;
    this.height = height;
    this.hometown = hometown;
    this.im = im;
    this.invite = invite;
    this.nickname = nickname;
    this.payChatSetting = payChatSetting;
    this.personalImages = personalImages;
    this.personalTags = personalTags;
    this.playImage = playImage;
    this.progressBar = progressBar;
    this.realVerify = realVerify;
    this.reloadImage = reloadImage;
    this.reloadTips = reloadTips;
    this.sex = sex;
    this.signGuild = signGuild;
    this.toolbar = toolbar;
    this.uploadVideoTip = uploadVideoTip;
    this.uploadingTips = uploadingTips;
    this.videoArea = videoArea;
    this.videoAreaTitle = videoAreaTitle;
    this.videoClickArea = videoClickArea;
    this.videoHolder = videoHolder;
    this.videoStatus = videoStatus;
    this.voiceSignature = voiceSignature;
    this.weight = weight;
  }

  /**
   * Returns the same root view that bind received, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent; the caller must place the returned root itself.
   */
  @NonNull
  public static MineActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is always false here and is done instead by the explicit addView below, so the
    // views are bound the same way whether or not they are attached.
    View root = inflater.inflate(R.layout.mine_activity_mine_info, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by id in a fixed order. The labeled block lets any
   * failed lookup jump straight to the error path below it with id still holding the id that
   * failed.
   */
  @NonNull
  public static MineActivityMineInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can read which lookup failed.
    int id;
    missingId: {
      id = R.id.areaSiv;
      // ViewBindings.findChildViewById searches the children of rootView for this id and returns
      // null when no such view exists.
      SettingItemView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      // If the layout lacks avatar_flag, area is found first, id becomes R.id.avatar_flag, the
      // lookup returns null, and the break skips every later lookup and the constructor. The
      // exception then names avatar_flag even if later ids are missing too.
      id = R.id.avatar_flag;
      TextView avatarFlag = ViewBindings.findChildViewById(rootView, id);
      if (avatarFlag == null) {
        break missingId;
      }

      id = R.id.birthdaySiv;
      SettingItemView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.coverRl;
      RelativeLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.expertLangSiv;
      SettingItemView expertLang = ViewBindings.findChildViewById(rootView, id);
      if (expertLang == null) {
        break missingId;
      }

      id = R.id.heightSiv;
      SettingItemView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.hometownSiv;
      SettingItemView hometown = ViewBindings.findChildViewById(rootView, id);
      if (hometown == null) {
        break missingId;
      }

      id = R.id.imSiv;
      SettingItemView im = ViewBindings.findChildViewById(rootView, id);
      if (im == null) {
        break missingId;
      }

      id = R.id.inviteSiv;
      SettingItemView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.nicknameSiv;
      SettingItemView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.payChatSettingSiv;
      SettingItemView payChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (payChatSetting == null) {
        break missingId;
      }

      id = R.id.personalImagesDSV;
      DraggableSquareView personalImages = ViewBindings.findChildViewById(rootView, id);
      if (personalImages == null) {
        break missingId;
      }

      id = R.id.personalTagsSiv;
      SettingItemView personalTags = ViewBindings.findChildViewById(rootView, id);
      if (personalTags == null) {
        break missingId;
      }

      id = R.id.playIv;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.progressbar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.realVerifySiv;
      SettingItemView realVerify = ViewBindings.findChildViewById(rootView, id);
      if (realVerify == null) {
        break missingId;
      }

      id = R.id.reloadIv;
      ImageView reloadImage = ViewBindings.findChildViewById(rootView, id);
      if (reloadImage == null) {
        break missingId;
      }

      id = R.id.reloadTipsTv;
      TextView reloadTips = ViewBindings.findChildViewById(rootView, id);
      if (reloadTips == null) {
        break missingId;
      }

      id = R.id.sexSiv;
      SettingItemView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.signGuild;
      SettingItemView signGuild = ViewBindings.findChildViewById(rootView, id);
      if (signGuild == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uploadVideoTip;
      TextView uploadVideoTip = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoTip == null) {
        break missingId;
      }

      id = R.id.uploadingTipsTv;
      TextView uploadingTips = ViewBindings.findChildViewById(rootView, id);
      if (uploadingTips == null) {
        break missingId;
      }

      id = R.id.videoAreaCl;
      ConstraintLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.videoAreaTitleCl;
      ConstraintLayout videoAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoAreaTitle == null) {
        break missingId;
      }

      id = R.id.videoClickAreaFl;
      FrameLayout videoClickArea = ViewBindings.findChildViewById(rootView, id);
      if (videoClickArea == null) {
        break missingId;
      }

      id = R.id.videoHolderRl;
      RelativeLayout videoHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoHolder == null) {
        break missingId;
      }

      id = R.id.videoStatus;
      TextView videoStatus = ViewBindings.findChildViewById(rootView, id);
      if (videoStatus == null) {
        break missingId;
      }

      id = R.id.voiceSignatureSiv;
      SettingItemView voiceSignature = ViewBindings.findChildViewById(rootView, id);
      if (voiceSignature == null) {
        break missingId;
      }

      id = R.id.weightSiv;
      SettingItemView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a LinearLayout, which ties this class to the layout's root element type.
      return new MineActivityMineInfoBinding((LinearLayout) rootView, area, avatarFlag, birthday,
          coverImage, coverLayout, deleteText, expertLang, height, hometown, im, invite, nickname,
          payChatSetting, personalImages, personalTags, playImage, progressBar, realVerify,
          reloadImage, reloadTips, sex, signGuild, toolbar, uploadVideoTip, uploadingTips,
          videoArea, videoAreaTitle, videoClickArea, videoHolder, videoStatus, voiceSignature,
          weight);
    }
    // getResourceName turns the int id into its full resource name, with package, type and entry,
    // so the message is readable. This local String shares its name with the label, but labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is constructed on this path, so a half-bound object never reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
