/*
 * Binds the message_conversation_input_wrap layout: three ImageViews, a custom ImageEditorText
 * field and the pressTalkTv TextView, all held as public final fields. Each inflate overload leads
 * into bind, which looks the five views up one by one under the root and stops at the first absent
 * one. The holder exists only when all five are found, so code that receives it may use any field
 * without null checks.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;
import app.selmera.message.components.ImageEditorText;

public final class MessageConversationInputWrapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView extEmojiIv;

  /**
   * Typed as ImageEditorText, so the view under R.id.extInputEt must be that class or a subclass.
   * A view of another class there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageEditorText extInputEt;

  @NonNull
  public final ImageView extRecordIv;

  @NonNull
  public final ImageView extSendIv;

  @NonNull
  public final TextView pressTalkTv;

  private MessageConversationInputWrapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView extEmojiIv, @NonNull ImageEditorText extInputEt,
      @NonNull ImageView extRecordIv, @NonNull ImageView extSendIv,
      @NonNull TextView pressTalkTv) {
    this.rootView = rootView;
    this.extEmojiIv = extEmojiIv;
    this.extInputEt = extInputEt;
    this.extRecordIv = extRecordIv;
    this.extSendIv = extSendIv;
    this.pressTalkTv = pressTalkTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationInputWrapBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationInputWrapBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false so bind receives the inflated root rather than the parent.
    // attachToParent then triggers addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_conversation_input_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationInputWrapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.extEmojiIv;
      ImageView extEmojiIv = ViewBindings.findChildViewById(rootView, id);
      if (extEmojiIv == null) {
        break missingId;
      }

      // This is checked second. If extEmojiIv was found but this view is absent, id holds
      // R.id.extInputEt, and extRecordIv, extSendIv and pressTalkTv are never looked up.
      id = R.id.extInputEt;
      ImageEditorText extInputEt = ViewBindings.findChildViewById(rootView, id);
      if (extInputEt == null) {
        break missingId;
      }

      id = R.id.extRecordIv;
      ImageView extRecordIv = ViewBindings.findChildViewById(rootView, id);
      if (extRecordIv == null) {
        break missingId;
      }

      id = R.id.extSendIv;
      ImageView extSendIv = ViewBindings.findChildViewById(rootView, id);
      if (extSendIv == null) {
        break missingId;
      }

      id = R.id.pressTalkTv;
      TextView pressTalkTv = ViewBindings.findChildViewById(rootView, id);
      if (pressTalkTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root must also be a
      // ConstraintLayout for the cast to succeed.
      return new MessageConversationInputWrapBinding((ConstraintLayout) rootView, extEmojiIv,
          extInputEt, extRecordIv, extSendIv, pressTalkTv);
    }
    // Converts the failing int id into its resource name, so the exception text names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
