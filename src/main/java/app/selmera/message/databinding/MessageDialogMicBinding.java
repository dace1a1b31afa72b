/*
 * Gives typed access to the views of the message_dialog_mic layout, whose root is a LinearLayout
 * holding one ImageView and two TextViews. Callers either inflate the layout, which builds the
 * tree and passes it to bind, or call bind on a tree they already hold. bind looks up each child
 * by id and throws with the name of the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageDialogMicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTip;

  private MessageDialogMicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMic,
      @NonNull TextView tvDuration, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivMic = ivMic;
    this.tvDuration = tvDuration;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogMicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so layout_* attributes
    // on the root are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs,
    // rather than the parent. Attaching is done by hand instead, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.message_dialog_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogMicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast works only when the root is a LinearLayout; a tree from another layout throws
      // ClassCastException here even if all three ids are present.
      return new MessageDialogMicBinding((LinearLayout) rootView, ivMic, tvDuration, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
