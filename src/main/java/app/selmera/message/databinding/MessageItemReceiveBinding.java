/*
 * Binds the message_item_receive layout, a ConstraintLayout with an avatar view, a name text view,
 * a timestamp view, a LinearLayout and twelve ViewStubs. inflate builds the tree and passes it to
 * bind. bind looks up all sixteen children by id and throws with the resource name of the first
 * one not found. The stubs are held exactly as found at bind time; inflating any of them is left
 * to the caller.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CompletableAvatarView;
import app.selmera.base.view.TimestampView;
import app.selmera.message.R;

public final class MessageItemReceiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CompletableAvatarView avatarIv;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the stub itself. ViewStub.inflate replaces the stub in the hierarchy, so after that the
   * inflated view comes from inflate's return value, not from this field.
   */
  @NonNull
  public final ViewStub messageAudioViewStub;

  @NonNull
  public final ViewStub messageCardViewStub;

  @NonNull
  public final ViewStub messageEmojiViewStub;

  @NonNull
  public final ViewStub messageFeePictureViewStub;

  @NonNull
  public final ViewStub messageFeeVideoViewStub;

  @NonNull
  public final ViewStub messageGameViewStub;

  @NonNull
  public final ViewStub messageGiftViewStub;

  @NonNull
  public final ViewStub messageLinkViewStub;

  @NonNull
  public final ViewStub messagePhoneViewStub;

  @NonNull
  public final ViewStub messagePictureViewStub;

  @NonNull
  public final ViewStub messageTextViewStub;

  @NonNull
  public final ViewStub messageVideoViewStub;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TimestampView timestampWrap;

  private MessageItemReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompletableAvatarView avatarIv, @NonNull LinearLayout container,
      @NonNull ViewStub messageAudioViewStub, @NonNull ViewStub messageCardViewStub,
      @NonNull ViewStub messageEmojiViewStub, @NonNull ViewStub messageFeePictureViewStub,
      @NonNull ViewStub messageFeeVideoViewStub, @NonNull ViewStub messageGameViewStub,
      @NonNull ViewStub messageGiftViewStub, @NonNull ViewStub messageLinkViewStub,
      @NonNull ViewStub messagePhoneViewStub, @NonNull ViewStub messagePictureViewStub,
      @NonNull ViewStub messageTextViewStub, @NonNull ViewStub messageVideoViewStub,
      @NonNull TextView nameTv, @NonNull TimestampView timestampWrap) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.container = container;
    this.messageAudioViewStub = messageAudioViewStub;
    this.messageCardViewStub = messageCardViewStub;
    this.messageEmojiViewStub = messageEmojiViewStub;
    this.messageFeePictureViewStub = messageFeePictureViewStub;
    this.messageFeeVideoViewStub = messageFeeVideoViewStub;
    this.messageGameViewStub = messageGameViewStub;
    this.messageGiftViewStub = messageGiftViewStub;
    this.messageLinkViewStub = messageLinkViewStub;
    this.messagePhoneViewStub = messagePhoneViewStub;
    this.messagePictureViewStub = messagePictureViewStub;
    this.messageTextViewStub = messageTextViewStub;
    this.messageVideoViewStub = messageVideoViewStub;
    this.nameTv = nameTv;
    this.timestampWrap = timestampWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_* attributes on the ConstraintLayout root are ignored and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.message_item_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind has to run while all twelve stubs are still in the tree. An inflated ViewStub removes
   * itself from its parent, so a later bind would not find it and would throw.
   */
  @NonNull
  public static MessageItemReceiveBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.avatar_iv;
      CompletableAvatarView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // The id spelled containter fills the container field.
      id = R.id.containter;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The twelve stub lookups follow the same pattern. A layout that drops any one stub makes
      // the whole bind fail, even if that message kind is never shown.
      id = R.id.message_audio_view_stub;
      ViewStub messageAudioViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageAudioViewStub == null) {
        break missingId;
      }

      id = R.id.message_card_view_stub;
      ViewStub messageCardViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageCardViewStub == null) {
        break missingId;
      }

      id = R.id.message_emoji_view_stub;
      ViewStub messageEmojiViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageEmojiViewStub == null) {
        break missingId;
      }

      id = R.id.message_fee_picture_view_stub;
      ViewStub messageFeePictureViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageFeePictureViewStub == null) {
        break missingId;
      }

      id = R.id.message_fee_video_view_stub;
      ViewStub messageFeeVideoViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageFeeVideoViewStub == null) {
        break missingId;
      }

      id = R.id.message_game_view_stub;
      ViewStub messageGameViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageGameViewStub == null) {
        break missingId;
      }

      id = R.id.message_gift_view_stub;
      ViewStub messageGiftViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageGiftViewStub == null) {
        break missingId;
      }

      id = R.id.message_link_view_stub;
      ViewStub messageLinkViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageLinkViewStub == null) {
        break missingId;
      }

      id = R.id.message_phone_view_stub;
      ViewStub messagePhoneViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messagePhoneViewStub == null) {
        break missingId;
      }

      id = R.id.message_picture_view_stub;
      ViewStub messagePictureViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messagePictureViewStub == null) {
        break missingId;
      }

      id = R.id.message_text_view_stub;
      ViewStub messageTextViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageTextViewStub == null) {
        break missingId;
      }

      id = R.id.message_video_view_stub;
      ViewStub messageVideoViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoViewStub == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed; a root that is not a
      // ConstraintLayout fails with ClassCastException.
      return new MessageItemReceiveBinding((ConstraintLayout) rootView, avatarIv, container,
          messageAudioViewStub, messageCardViewStub, messageEmojiViewStub,
          messageFeePictureViewStub, messageFeeVideoViewStub, messageGameViewStub,
          messageGiftViewStub, messageLinkViewStub, messagePhoneViewStub, messagePictureViewStub,
          messageTextViewStub, messageVideoViewStub, nameTv, timestampWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
