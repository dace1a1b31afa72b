/*
 * Binds the message_viewstub_card_no_net layout, which has a ConstraintLayout root and one
 * required image child. The inflate overloads inflate without attaching, optionally add the root
 * to the parent, and call bind. bind finds the image by id and throws NullPointerException with
 * the resource name if it is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageViewstubCardNoNetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, not a separate child, so it and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView imgIv;

  private MessageViewstubCardNoNetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView imgIv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imgIv = imgIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewstubCardNoNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewstubCardNoNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_viewstub_card_no_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewstubCardNoNetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is the only child that is looked up, and it is looked up by the id img.
      id = R.id.img;
      AppCompatImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      // No lookup is done here; the root doubles as the content layout, so this step cannot fail
      // except by the cast.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new MessageViewstubCardNoNetBinding((ConstraintLayout) rootView, contentLayout,
          imgIv);
    }
    // Reached only when img is missing, since that is the only lookup that can break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
