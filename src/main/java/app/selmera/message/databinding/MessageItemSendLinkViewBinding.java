/*
 * Binds two child views of a layout, an ImageView and a ProgressBar, to typed fields. inflate adds
 * the layout's views directly into the given non-null parent and then binds that parent, so
 * getRoot returns the parent. bind looks up the image first and the progress bar second, and
 * throws on the first one it cannot find, naming its resource.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendLinkViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView linkFailIv;

  @NonNull
  public final ProgressBar linkSendingIv;

  private MessageItemSendLinkViewBinding(@NonNull View rootView, @NonNull ImageView linkFailIv,
      @NonNull ProgressBar linkSendingIv) {
    this.rootView = rootView;
    this.linkFailIv = linkFailIv;
    this.linkSendingIv = linkSendingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendLinkViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If link_fail_iv is missing, id is still R.id.link_fail_iv at the break and link_sending_iv
    // is not checked. If only link_sending_iv is missing, the message names that one.
    missingId: {
      id = R.id.link_fail_iv;
      ImageView linkFailIv = ViewBindings.findChildViewById(rootView, id);
      if (linkFailIv == null) {
        break missingId;
      }

      id = R.id.link_sending_iv;
      ProgressBar linkSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (linkSendingIv == null) {
        break missingId;
      }

      return new MessageItemSendLinkViewBinding(rootView, linkFailIv, linkSendingIv);
    }
    // Only reached through a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageItemSendLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This call attaches the views to parent, so bind below finds them as children of parent.
    inflater.inflate(R.layout.message_item_send_link_view, parent);
    return bind(parent);
  }
}
