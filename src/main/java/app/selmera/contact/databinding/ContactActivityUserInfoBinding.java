/*
 * Binds the user-info screen, a ConstraintLayout root with fifteen required child views: the
 * toolbar, the data list, the message, voice, appointment and video-chat icons, the banned and
 * withdraw labels, the drag view and the video group and player. bind looks them up one at a time
 * in the order the constructor takes them and stops at the first that is absent, throwing a
 * NullPointerException with that view's resource name. Adding or removing a view in the layout
 * means changing the field, the constructor and the lookup sequence together.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.simpledatalist.SimpleDataListComponentView;
import app.selmera.contact.R;
import app.selmera.lib.base.view.DragView;
import app.selmera.media.video.view.PaychatVideoView;

public final class ContactActivityUserInfoBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomRl;

  @NonNull
  public final AppCompatImageView closeVideo;

  @NonNull
  public final SimpleDataListComponentView dataComponentView;

  @NonNull
  public final DragView dragView;

  @NonNull
  public final AppCompatImageView ivAppointmentIcon;

  @NonNull
  public final AppCompatImageView ivMsgIcon;

  @NonNull
  public final AppCompatImageView ivVoiceIcon;

  @NonNull
  public final FrameLayout singleMsgView;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final AppCompatTextView tvVideo;

  /**
   * Bound from the ID user_banned, so searching the layout for userBanned finds nothing.
   */
  @NonNull
  public final TextView userBanned;

  /**
   * Bound from the ID user_withdraw.
   */
  @NonNull
  public final TextView userWithdraw;

  @NonNull
  public final AppCompatImageView videoChat;

  @NonNull
  public final FrameLayout videoGroup;

  /**
   * Last lookup in bind, so it is checked only after all fourteen others are present.
   */
  @NonNull
  public final PaychatVideoView videoView;

  /**
   * Private: instances come only from bind, after every lookup has returned a view, which is what
   * makes the NonNull marks on the fields hold.
   */
  private ContactActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomRl, @NonNull AppCompatImageView closeVideo,
      @NonNull SimpleDataListComponentView dataComponentView, @NonNull DragView dragView,
      @NonNull AppCompatImageView ivAppointmentIcon, @NonNull AppCompatImageView ivMsgIcon,
      @NonNull AppCompatImageView ivVoiceIcon, @NonNull FrameLayout singleMsgView,
      @NonNull ToolbarView toolbar, @NonNull AppCompatTextView tvVideo,
      @NonNull TextView userBanned, @NonNull TextView userWithdraw,
      @NonNull AppCompatImageView videoChat, @NonNull FrameLayout videoGroup,
      @NonNull PaychatVideoView videoView) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.closeVideo = closeVideo;
    this.dataComponentView = dataComponentView;
    this.dragView = dragView;
    this.ivAppointmentIcon = ivAppointmentIcon;
    this.ivMsgIcon = ivMsgIcon;
    this.ivVoiceIcon = ivVoiceIcon;
    this.singleMsgView = singleMsgView;
    this.toolbar = toolbar;
    this.tvVideo = tvVideo;
    this.userBanned = userBanned;
    this.userWithdraw = userWithdraw;
    this.videoChat = videoChat;
    this.videoGroup = videoGroup;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root is returned itself rather than the parent; it
    // is attached by addView below only when attachToParent is true, and a null parent at that
    // point throws a NullPointerException.
    View root = inflater.inflate(R.layout.contact_activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block stands in for a chain of nested null checks: any break jumps to the
    // exception code below with id still naming the view that was not found.
    missingId: {
      id = R.id.bottomRl;
      // A view with the right ID but a different class throws ClassCastException here rather than
      // the missing-view exception; the same holds for every cast below.
      ConstraintLayout bottomRl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.closeVideo;
      AppCompatImageView closeVideo =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeVideo == null) {
        break missingId;
      }

      id = R.id.dataComponentView;
      SimpleDataListComponentView dataComponentView =
          (SimpleDataListComponentView) ViewBindings.findChildViewById(rootView, id);
      if (dataComponentView == null) {
        break missingId;
      }

      id = R.id.dragView;
      DragView dragView = (DragView) ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.ivAppointmentIcon;
      AppCompatImageView ivAppointmentIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAppointmentIcon == null) {
        break missingId;
      }

      id = R.id.ivMsgIcon;
      AppCompatImageView ivMsgIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMsgIcon == null) {
        break missingId;
      }

      id = R.id.ivVoiceIcon;
      AppCompatImageView ivVoiceIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceIcon == null) {
        break missingId;
      }

      id = R.id.singleMsgView;
      FrameLayout singleMsgView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (singleMsgView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      AppCompatTextView tvVideo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.user_banned;
      TextView userBanned = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userBanned == null) {
        break missingId;
      }

      id = R.id.user_withdraw;
      TextView userWithdraw = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userWithdraw == null) {
        break missingId;
      }

      id = R.id.videoChat;
      AppCompatImageView videoChat =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoChat == null) {
        break missingId;
      }

      id = R.id.videoGroup;
      FrameLayout videoGroup = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoGroup == null) {
        break missingId;
      }

      id = R.id.videoView;
      PaychatVideoView videoView = (PaychatVideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, so a missing child is reported before a
      // wrong root type would be.
      return new ContactActivityUserInfoBinding((ConstraintLayout) rootView, bottomRl, closeVideo,
          dataComponentView, dragView, ivAppointmentIcon, ivMsgIcon, ivVoiceIcon, singleMsgView,
          toolbar, tvVideo, userBanned, userWithdraw, videoChat, videoGroup, videoView);
    }
    // For example, if dragView is absent, the lookups for bottomRl, closeVideo and
    // dataComponentView pass, id is left on R.id.dragView, and getResourceName turns it into the
    // package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
