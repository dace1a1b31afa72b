/*
 * Holds a single text view found in a layout, exposed as giftReplyButton. inflate adds the
 * layout's content into the given parent and binds that parent; bind searches the given view for
 * the one id and throws if it is missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemReceiveGiftViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView giftReplyButton;

  private MessageItemReceiveGiftViewBinding(@NonNull View rootView,
      @NonNull TextView giftReplyButton) {
    this.rootView = rootView;
    this.giftReplyButton = giftReplyButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated into parent and parent itself becomes the root, so it must not be
    // null.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_receive_gift_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveGiftViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The id is giftReplyBt while the field is named giftReplyButton, so match on the id when
      // editing the layout.
      id = R.id.giftReplyBt;
      TextView giftReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (giftReplyButton == null) {
        break missingId;
      }

      return new MessageItemReceiveGiftViewBinding(rootView, giftReplyButton);
    }
    // Only reached when the single lookup returned null; the resource name of that id goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
