/*
 * Gives typed access to the views of the message_view_trumpet_notice layout, whose root is a
 * ConstraintLayout holding an ImageView and a TextView. Both inflate overloads inflate the layout
 * without attaching it, add the root to the parent only when asked, and then hand the root to
 * bind. bind looks up each required child by id and throws NullPointerException naming the first
 * id it cannot find.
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

public final class MessageViewTrumpetNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final TextView contentTv;

  private MessageViewTrumpetNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundIv, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.backgroundIv = backgroundIv;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewTrumpetNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewTrumpetNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the parent only supplies layout params; attaching is done by
    // hand below. attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.message_view_trumpet_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewTrumpetNoticeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed,
    // so the message after the block names exactly that view. Success returns from inside the
    // block.
    missingId: {
      id = R.id.backgroundIv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new MessageViewTrumpetNoticeBinding((ConstraintLayout) rootView, backgroundIv,
          contentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
