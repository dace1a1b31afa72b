/*
 * Binds the fifteen child views of the message_conversation_user_card layout, plus its root
 * ConstraintLayout, to typed fields. Some fields are app-specific types (CompletableAvatarView and
 * DrawableTextView) and two are FlexboxLayout, so the layout must declare views of exactly those
 * classes under these ids. The inflate overloads build the tree and hand its root to bind. bind
 * looks up each id in turn and either builds the binding or throws, naming the first id it could
 * not find.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CompletableAvatarView;
import app.selmera.comp.base.view.DrawableTextView;
import app.selmera.message.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Every public field is final and checked for null in bind before the private constructor runs, so
 * callers need no null checks on them.
 */
public final class MessageConversationUserCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageTv;

  @NonNull
  public final LinearLayout ageWrap;

  /**
   * Typed as the app's CompletableAvatarView, so calls specific to that class need no cast.
   */
  @NonNull
  public final CompletableAvatarView avatarIv;

  @NonNull
  public final ImageView genderIv;

  @NonNull
  public final TextView heightWeightTv;

  /**
   * languageFl and sameTagFl are both FlexboxLayout and are resolved from separate ids, so they
   * are always distinct views.
   */
  @NonNull
  public final FlexboxLayout languageFl;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ConstraintLayout nameWrap;

  @NonNull
  public final ImageView rechargeFlagIv;

  @NonNull
  public final FlexboxLayout sameTagFl;

  /**
   * Declared as a plain View, so the layout may use any view class for split_line, but only View
   * methods are reachable without a cast.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final ConstraintLayout topWrap;

  /**
   * videoCallTv and voiceCallTv use the app's DrawableTextView type, and a plain TextView under
   * these ids would fail at runtime when cast to it.
   */
  @NonNull
  public final DrawableTextView videoCallTv;

  @NonNull
  public final ImageView vipFlagIv;

  @NonNull
  public final DrawableTextView voiceCallTv;

  private MessageConversationUserCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageTv, @NonNull LinearLayout ageWrap,
      @NonNull CompletableAvatarView avatarIv, @NonNull ImageView genderIv,
      @NonNull TextView heightWeightTv, @NonNull FlexboxLayout languageFl,
      @NonNull TextView nameTv, @NonNull ConstraintLayout nameWrap,
      @NonNull ImageView rechargeFlagIv, @NonNull FlexboxLayout sameTagFl, @NonNull View splitLine,
      @NonNull ConstraintLayout topWrap, @NonNull DrawableTextView videoCallTv,
      @NonNull ImageView vipFlagIv, @NonNull DrawableTextView voiceCallTv) {
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.ageWrap = ageWrap;
    this.avatarIv = avatarIv;
    this.genderIv = genderIv;
    this.heightWeightTv = heightWeightTv;
    this.languageFl = languageFl;
    this.nameTv = nameTv;
    this.nameWrap = nameWrap;
    this.rechargeFlagIv = rechargeFlagIv;
    this.sameTagFl = sameTagFl;
    this.splitLine = splitLine;
    this.topWrap = topWrap;
    this.videoCallTv = videoCallTv;
    this.vipFlagIv = vipFlagIv;
    this.voiceCallTv = voiceCallTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params at inflate time. The root is added to the
    // parent in the next step when attachToParent is true, and that call throws a
    // NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.message_conversation_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationUserCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The ids are checked in alphabetical order from age_tv to voice_call_tv. When several are
      // missing, only the first in that order is reported. For example, with both name_wrap and
      // top_wrap absent, the message names name_wrap.
      id = R.id.age_tv;
      TextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.age_wrap;
      LinearLayout ageWrap = ViewBindings.findChildViewById(rootView, id);
      if (ageWrap == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      CompletableAvatarView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.gender_iv;
      ImageView genderIv = ViewBindings.findChildViewById(rootView, id);
      if (genderIv == null) {
        break missingId;
      }

      id = R.id.height_weight_tv;
      TextView heightWeightTv = ViewBindings.findChildViewById(rootView, id);
      if (heightWeightTv == null) {
        break missingId;
      }

      id = R.id.language_fl;
      FlexboxLayout languageFl = ViewBindings.findChildViewById(rootView, id);
      if (languageFl == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.name_wrap;
      ConstraintLayout nameWrap = ViewBindings.findChildViewById(rootView, id);
      if (nameWrap == null) {
        break missingId;
      }

      id = R.id.recharge_flag_iv;
      ImageView rechargeFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (rechargeFlagIv == null) {
        break missingId;
      }

      id = R.id.same_tag_fl;
      FlexboxLayout sameTagFl = ViewBindings.findChildViewById(rootView, id);
      if (sameTagFl == null) {
        break missingId;
      }

      id = R.id.split_line;
      // split_line is resolved as a plain View, so any view class in the layout satisfies this
      // check.
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.top_wrap;
      ConstraintLayout topWrap = ViewBindings.findChildViewById(rootView, id);
      if (topWrap == null) {
        break missingId;
      }

      id = R.id.video_call_tv;
      DrawableTextView videoCallTv = ViewBindings.findChildViewById(rootView, id);
      if (videoCallTv == null) {
        break missingId;
      }

      id = R.id.vip_flag_iv;
      ImageView vipFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (vipFlagIv == null) {
        break missingId;
      }

      id = R.id.voice_call_tv;
      DrawableTextView voiceCallTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, and a different root type throws a
      // ClassCastException only after all fifteen lookups succeed.
      return new MessageConversationUserCardBinding((ConstraintLayout) rootView, ageTv, ageWrap,
          avatarIv, genderIv, heightWeightTv, languageFl, nameTv, nameWrap, rechargeFlagIv,
          sameTagFl, splitLine, topWrap, videoCallTv, vipFlagIv, voiceCallTv);
    }
    // getResourceName turns the failing id back into its full resource name so the exception names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
