/*
 * Binds three child views of a layout, a ConstraintLayout, an ImageView and a TextView, to typed
 * fields. inflate adds the layout's views straight into the given parent, which must be non-null,
 * and binds that parent as the root. bind looks the views up in a fixed order and throws a
 * NullPointerException naming the first missing view's resource, so a partial binding is never
 * returned.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendPhoneviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout callParent;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView statusTv;

  private MessageItemSendPhoneviewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout callParent, @NonNull ImageView iconIv, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.callParent = callParent;
    this.iconIv = iconIv;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendPhoneviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The order matters only for the error message. With both icon_iv and status_tv absent, the
    // break after icon_iv fires first, so the message names icon_iv.
    missingId: {
      id = R.id.call_parent;
      ConstraintLayout callParent = ViewBindings.findChildViewById(rootView, id);
      if (callParent == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      // Only reached when callParent, iconIv and statusTv were all found.
      return new MessageItemSendPhoneviewBinding(rootView, callParent, iconIv, statusTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageItemSendPhoneviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, with the message "parent", before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_send_phoneview, parent);
    return bind(parent);
  }
}
