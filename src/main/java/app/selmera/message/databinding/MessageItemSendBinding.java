/*
 * Binds the message_item_send layout to typed fields: a CompletableAvatarView, a TextView, a
 * TimestampView, a LinearLayout and twelve ViewStub placeholders. Both inflate overloads build a
 * new root from the layout and hand it to bind. bind looks up sixteen required IDs in a fixed
 * order and stops at the first one missing. Unlike the other bindings in this package, the root
 * here is a view created from the layout, not a parent supplied by the caller.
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

public final class MessageItemSendBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns that type, so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CompletableAvatarView avatarView;

  /**
   * Bound from the resource ID containter, not container, so a rename has to change both the
   * layout and the lookup in bind.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Each ViewStub field keeps a reference to the stub itself. ViewStub.inflate removes the stub
   * from its parent, so after inflation the field no longer points into the tree and the inflated
   * view has to be taken from inflate's return value.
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

  /**
   * Bound from the ID timestamp_wrap. The generic lookup assigns it as a TimestampView, so a
   * different view class under that ID throws ClassCastException.
   */
  @NonNull
  public final TimestampView timestampView;

  private MessageItemSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompletableAvatarView avatarView, @NonNull LinearLayout containerLayout,
      @NonNull ViewStub messageAudioViewStub, @NonNull ViewStub messageCardViewStub,
      @NonNull ViewStub messageEmojiViewStub, @NonNull ViewStub messageFeePictureViewStub,
      @NonNull ViewStub messageFeeVideoViewStub, @NonNull ViewStub messageGameViewStub,
      @NonNull ViewStub messageGiftViewStub, @NonNull ViewStub messageLinkViewStub,
      @NonNull ViewStub messagePhoneViewStub, @NonNull ViewStub messagePictureViewStub,
      @NonNull ViewStub messageTextViewStub, @NonNull ViewStub messageVideoViewStub,
      @NonNull TextView nameTv, @NonNull TimestampView timestampView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.containerLayout = containerLayout;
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
    this.timestampView = timestampView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout parameters,
    // and attaching happens separately below, so bind receives the new root and not the parent.
    View root = inflater.inflate(R.layout.message_item_send, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemSendBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the sixteen lookups, so a break leaves it on the first missing
    // view. For example, if avatar_iv and containter are present but message_audio_view_stub is
    // absent, the error names message_audio_view_stub and none of the IDs after it are checked.
    // Stub lookups only succeed while the stubs are still in the tree.
    missingId: {
      id = R.id.avatar_iv;
      CompletableAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.containter;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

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
      TimestampView timestampView = ViewBindings.findChildViewById(rootView, id);
      if (timestampView == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // passes all the ID checks and then throws ClassCastException here.
      return new MessageItemSendBinding((ConstraintLayout) rootView, avatarView, containerLayout,
          messageAudioViewStub, messageCardViewStub, messageEmojiViewStub,
          messageFeePictureViewStub, messageFeeVideoViewStub, messageGameViewStub,
          messageGiftViewStub, messageLinkViewStub, messagePhoneViewStub, messagePictureViewStub,
          messageTextViewStub, messageVideoViewStub, nameTv, timestampView);
    }
    // getResourceName gives the full package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
