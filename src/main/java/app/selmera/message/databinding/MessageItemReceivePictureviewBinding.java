/*
 * Binds a RoundImageView and its surrounding relative layout from a layout into final fields.
 * inflate adds the content into the given parent and binds that parent; bind searches the given
 * view for both ids and throws on the first missing one.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.RoundImageView;
import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemReceivePictureviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundImageView pictureIv;

  @NonNull
  public final RelativeLayout pictureParent;

  private MessageItemReceivePictureviewBinding(@NonNull View rootView,
      @NonNull RoundImageView pictureIv, @NonNull RelativeLayout pictureParent) {
    this.rootView = rootView;
    this.pictureIv = pictureIv;
    this.pictureParent = pictureParent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceivePictureviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The content lands inside parent and parent is bound, so a null parent is rejected with its
    // name.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_receive_pictureview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceivePictureviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // picture_iv must be a RoundImageView here; since findChildViewById returns the matched view
    // without checking its type, a differently typed view with this id fails with
    // ClassCastException rather than the missing-view exception.
    missingId: {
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

      // Reached only when both lookups succeeded.
      return new MessageItemReceivePictureviewBinding(rootView, pictureIv, pictureParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
