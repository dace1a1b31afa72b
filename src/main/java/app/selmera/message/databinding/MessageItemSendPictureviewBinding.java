/*
 * Binds four child views of a layout to typed fields; one of them is a RoundImageView from the
 * app's base view package. inflate adds the layout's views directly into the given non-null parent
 * and then binds that parent, so getRoot returns the parent itself. bind checks the views in a
 * fixed order and throws on the first missing one, naming its resource, so every public field in a
 * returned binding is non-null.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.RoundImageView;
import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendPictureviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView pictureFailIv;

  @NonNull
  public final RoundImageView pictureIv;

  @NonNull
  public final RelativeLayout pictureParent;

  @NonNull
  public final ProgressBar pictureSendingIv;

  private MessageItemSendPictureviewBinding(@NonNull View rootView,
      @NonNull ImageView pictureFailIv, @NonNull RoundImageView pictureIv,
      @NonNull RelativeLayout pictureParent, @NonNull ProgressBar pictureSendingIv) {
    this.rootView = rootView;
    this.pictureFailIv = pictureFailIv;
    this.pictureIv = pictureIv;
    this.pictureParent = pictureParent;
    this.pictureSendingIv = pictureSendingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendPictureviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out here with id holding that view's id. For example, a layout
    // lacking picture_parent fails after picture_fail_iv and picture_iv were found, and
    // picture_sending_iv is never looked up.
    missingId: {
      id = R.id.picture_fail_iv;
      ImageView pictureFailIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureFailIv == null) {
        break missingId;
      }

      id = R.id.picture_iv;
      RoundImageView pictureIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureIv == null) {
        break missingId;
      }

      id = R.id.picture_parent;
      RelativeLayout pictureParent = ViewBindings.findChildViewById(rootView, id);
      if (pictureParent == null) {
        break missingId;
      }

      id = R.id.picture_sending_iv;
      ProgressBar pictureSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (pictureSendingIv == null) {
        break missingId;
      }

      return new MessageItemSendPictureviewBinding(rootView, pictureFailIv, pictureIv,
          pictureParent, pictureSendingIv);
    }
    // id is always set by the lookup that broke out of the block, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageItemSendPictureviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout's views go straight into parent, which is why the binding's root is parent rather
    // than a newly inflated view.
    inflater.inflate(R.layout.message_item_send_pictureview, parent);
    return bind(parent);
  }
}
