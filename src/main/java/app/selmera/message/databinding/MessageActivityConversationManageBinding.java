/*
 * Maps the message_activity_conversation_manage layout onto fourteen public fields: one plain
 * image, one circular avatar, four buttons and eight setting rows, all under a LinearLayout root.
 * inflate creates the tree and hands it to bind. bind fetches each view by ID in a fixed order,
 * then either builds the binding with all of them or throws, naming the first ID it could not
 * find. The fields are final and set only in the private constructor, so an existing binding holds
 * every view.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SettingItemView;
import app.selmera.message.R;

public final class MessageActivityConversationManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIv;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final Button deleteFriendBt;

  @NonNull
  public final SettingItemView manageChatBackgroundTv;

  @NonNull
  public final Button manageClearTv;

  @NonNull
  public final Button manageDeleteTv;

  @NonNull
  public final SettingItemView manageMaskSb;

  @NonNull
  public final SettingItemView manageNodisturbSb;

  @NonNull
  public final SettingItemView manageReportTv;

  @NonNull
  public final SettingItemView manageTopSb;

  @NonNull
  public final SettingItemView manageVibrateSb;

  @NonNull
  public final SettingItemView myCallshowTv;

  @NonNull
  public final SettingItemView searchContentTv;

  @NonNull
  public final Button secretAddDeleteFriends;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * parameters follow the same order as the lookups, sorted by resource ID name.
   */
  private MessageActivityConversationManageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIv, @NonNull CircleImageView avatarIv, @NonNull Button deleteFriendBt,
      @NonNull SettingItemView manageChatBackgroundTv, @NonNull Button manageClearTv,
      @NonNull Button manageDeleteTv, @NonNull SettingItemView manageMaskSb,
      @NonNull SettingItemView manageNodisturbSb, @NonNull SettingItemView manageReportTv,
      @NonNull SettingItemView manageTopSb, @NonNull SettingItemView manageVibrateSb,
      @NonNull SettingItemView myCallshowTv, @NonNull SettingItemView searchContentTv,
      @NonNull Button secretAddDeleteFriends) {
    this.rootView = rootView;
    this.addIv = addIv;
    this.avatarIv = avatarIv;
    this.deleteFriendBt = deleteFriendBt;
    this.manageChatBackgroundTv = manageChatBackgroundTv;
    this.manageClearTv = manageClearTv;
    this.manageDeleteTv = manageDeleteTv;
    this.manageMaskSb = manageMaskSb;
    this.manageNodisturbSb = manageNodisturbSb;
    this.manageReportTv = manageReportTv;
    this.manageTopSb = manageTopSb;
    this.manageVibrateSb = manageVibrateSb;
    this.myCallshowTv = myCallshowTv;
    this.searchContentTv = searchContentTv;
    this.secretAddDeleteFriends = secretAddDeleteFriends;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityConversationManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityConversationManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below, so
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.message_activity_conversation_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityConversationManageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id set to the view that
    // failed. The steps run in order, so if several views are absent only the first one is
    // reported. findChildViewById searches beneath the root, not the root itself.
    missingId: {
      id = R.id.add_iv;
      ImageView addIv = ViewBindings.findChildViewById(rootView, id);
      if (addIv == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.delete_friend_bt;
      Button deleteFriendBt = ViewBindings.findChildViewById(rootView, id);
      if (deleteFriendBt == null) {
        break missingId;
      }

      id = R.id.manage_chat_background_tv;
      SettingItemView manageChatBackgroundTv = ViewBindings.findChildViewById(rootView, id);
      if (manageChatBackgroundTv == null) {
        break missingId;
      }

      id = R.id.manage_clear_tv;
      Button manageClearTv = ViewBindings.findChildViewById(rootView, id);
      if (manageClearTv == null) {
        break missingId;
      }

      id = R.id.manage_delete_tv;
      Button manageDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (manageDeleteTv == null) {
        break missingId;
      }

      id = R.id.manage_mask_sb;
      SettingItemView manageMaskSb = ViewBindings.findChildViewById(rootView, id);
      if (manageMaskSb == null) {
        break missingId;
      }

      id = R.id.manage_nodisturb_sb;
      SettingItemView manageNodisturbSb = ViewBindings.findChildViewById(rootView, id);
      if (manageNodisturbSb == null) {
        break missingId;
      }

      id = R.id.manage_report_tv;
      SettingItemView manageReportTv = ViewBindings.findChildViewById(rootView, id);
      if (manageReportTv == null) {
        break missingId;
      }

      id = R.id.manage_top_sb;
      SettingItemView manageTopSb = ViewBindings.findChildViewById(rootView, id);
      if (manageTopSb == null) {
        break missingId;
      }

      id = R.id.manage_vibrate_sb;
      SettingItemView manageVibrateSb = ViewBindings.findChildViewById(rootView, id);
      if (manageVibrateSb == null) {
        break missingId;
      }

      id = R.id.my_callshow_tv;
      SettingItemView myCallshowTv = ViewBindings.findChildViewById(rootView, id);
      if (myCallshowTv == null) {
        break missingId;
      }

      id = R.id.search_content_tv;
      SettingItemView searchContentTv = ViewBindings.findChildViewById(rootView, id);
      if (searchContentTv == null) {
        break missingId;
      }

      id = R.id.secret_add_delete_friends;
      Button secretAddDeleteFriends = ViewBindings.findChildViewById(rootView, id);
      if (secretAddDeleteFriends == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new MessageActivityConversationManageBinding((LinearLayout) rootView, addIv, avatarIv,
          deleteFriendBt, manageChatBackgroundTv, manageClearTv, manageDeleteTv, manageMaskSb,
          manageNodisturbSb, manageReportTv, manageTopSb, manageVibrateSb, myCallshowTv,
          searchContentTv, secretAddDeleteFriends);
    }
    // Worked case: if manage_top_sb is absent while the nine IDs before it resolve, id still holds
    // R.id.manage_top_sb and the nine views already found are dropped. getResourceName then turns
    // that int into a name of the form package:id/manage_top_sb for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it, and a layout
    // that does not match this class fails at binding time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
