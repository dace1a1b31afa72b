/*
 * Binds the single required ImageView of a layout to a typed field. inflate adds the layout's
 * views directly into the given parent and binds that parent. bind throws a NullPointerException
 * naming the view's resource if the image is not found under the root.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendGiftViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView giftFailIv;

  private MessageItemSendGiftViewBinding(@NonNull View rootView, @NonNull ImageView giftFailIv) {
    this.rootView = rootView;
    this.giftFailIv = giftFailIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendGiftViewBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its resource name.
    int id;
    // A null lookup leaves id at R.id.giftFailIv and jumps past the return to the error path
    // below.
    missingId: {
      id = R.id.giftFailIv;
      ImageView giftFailIv = ViewBindings.findChildViewById(rootView, id);
      if (giftFailIv == null) {
        break missingId;
      }

      return new MessageItemSendGiftViewBinding(rootView, giftFailIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageItemSendGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because, once the layout is added into it, it becomes the root that
    // bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_send_gift_view, parent);
    return bind(parent);
  }
}
