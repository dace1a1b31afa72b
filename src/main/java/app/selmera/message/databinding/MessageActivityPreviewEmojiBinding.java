/*
 * Binds the message_activity_preview_emoji layout: a RelativeLayout root holding two ImageViews
 * and a TextView, exposed as backIv, previewIv and overdueTip. inflate builds the tree and passes
 * it to bind. bind looks the views up in the order back_iv, overdue_tip, preview_iv and throws,
 * naming the first one missing. Fields are final and set once in the private constructor.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageActivityPreviewEmojiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView overdueTip;

  @NonNull
  public final ImageView previewIv;

  private MessageActivityPreviewEmojiBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIv, @NonNull TextView overdueTip, @NonNull ImageView previewIv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.overdueTip = overdueTip;
    this.previewIv = previewIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityPreviewEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityPreviewEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, and attachToParent set to true requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.message_activity_preview_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityPreviewEmojiBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // Lookups run in ID-name order, so the reported ID is the first missing one in that order,
      // not necessarily the only one.
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.overdue_tip;
      TextView overdueTip = ViewBindings.findChildViewById(rootView, id);
      if (overdueTip == null) {
        break missingId;
      }

      id = R.id.preview_iv;
      ImageView previewIv = ViewBindings.findChildViewById(rootView, id);
      if (previewIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new MessageActivityPreviewEmojiBinding((RelativeLayout) rootView, backIv, overdueTip,
          previewIv);
    }
    // Worked case: if overdue_tip is missing, backIv was found but is discarded, preview_iv is
    // never searched, and the message names overdue_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
