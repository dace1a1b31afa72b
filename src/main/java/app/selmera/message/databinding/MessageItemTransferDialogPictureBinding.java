/*
 * Binds message_item_transfer_dialog_picture, a RelativeLayout root with one required ImageView,
 * simple_image_iv, exposed as simpleImage. inflate creates the tree and calls bind, which throws a
 * NullPointerException naming simple_image_iv when that child is missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemTransferDialogPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView simpleImage;

  private MessageItemTransferDialogPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView simpleImage) {
    this.rootView = rootView;
    this.simpleImage = simpleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemTransferDialogPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemTransferDialogPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so parent only provides layout params; addView then
    // attaches, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.message_item_transfer_dialog_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemTransferDialogPictureBinding bind(@NonNull View rootView) {
    // The result is cast at assignment, so the view registered under simple_image_iv must be an
    // ImageView or a subclass.
    ImageView simpleImage = ViewBindings.findChildViewById(rootView, R.id.simple_image_iv);
    if (simpleImage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.simple_image_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout for this cast to succeed.
    return new MessageItemTransferDialogPictureBinding((RelativeLayout) rootView, simpleImage);
  }
}
