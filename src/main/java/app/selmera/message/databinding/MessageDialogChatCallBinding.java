/*
 * Binds the message_dialog_chat_call layout, whose root is a LinearLayout, to six typed child
 * views. The inflate overloads create the view tree and pass its root to bind. bind looks up each
 * child by id in a fixed order and builds the binding only if all are found. Otherwise it throws,
 * naming the first id that could not be found.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

/**
 * Built only through bind, since the constructor is private; the root and the six children stay
 * fixed for the binding's lifetime.
 */
public final class MessageDialogChatCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * A plain View, so any view class under the line1 id passes bind's check.
   */
  @NonNull
  public final View line1;

  /**
   * videoCallWrap and voiceCallWrap are LinearLayout containers, kept separate from the price
   * TextViews.
   */
  @NonNull
  public final LinearLayout videoCallWrap;

  @NonNull
  public final TextView videoPriceTv;

  @NonNull
  public final LinearLayout voiceCallWrap;

  @NonNull
  public final TextView voicePriceTv;

  private MessageDialogChatCallBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull View line1, @NonNull LinearLayout videoCallWrap, @NonNull TextView videoPriceTv,
      @NonNull LinearLayout voiceCallWrap, @NonNull TextView voicePriceTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.line1 = line1;
    this.videoCallWrap = videoCallWrap;
    this.videoPriceTv = videoPriceTv;
    this.voiceCallWrap = voiceCallWrap;
    this.voicePriceTv = voicePriceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogChatCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root carries no parent-derived layout params and
    // is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogChatCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params while attachToParent
    // stays false here. The optional addView below is the only place the parent changes, and it
    // throws a NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.message_dialog_chat_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogChatCallBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The ids in this layout use camelCase names such as cancelTv, so a missing view is reported
      // under that exact name.
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.videoCallWrap;
      LinearLayout videoCallWrap = ViewBindings.findChildViewById(rootView, id);
      if (videoCallWrap == null) {
        break missingId;
      }

      id = R.id.videoPriceTv;
      TextView videoPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (videoPriceTv == null) {
        break missingId;
      }

      id = R.id.voiceCallWrap;
      LinearLayout voiceCallWrap = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallWrap == null) {
        break missingId;
      }

      id = R.id.voicePriceTv;
      TextView voicePriceTv = ViewBindings.findChildViewById(rootView, id);
      if (voicePriceTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because this cast throws a ClassCastException for any
      // other root type.
      return new MessageDialogChatCallBinding((LinearLayout) rootView, cancelTv, line1,
          videoCallWrap, videoPriceTv, voiceCallWrap, voicePriceTv);
    }
    // If cancelTv and line1 are found but videoCallWrap is not, id is R.id.videoCallWrap here, and
    // only that name appears in the message even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
