/*
 * Wraps a layout with a constraint layout, an icon, two text views and a plain divider view,
 * giving each a typed final field. inflate puts the layout's content into the caller's parent and
 * binds that parent, so the root is the caller's container. bind searches the five ids in
 * constructor order and throws at the first one missing, so a built binding always has all five.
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

public final class MessageItemReceivePhoneviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout callParent;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView reply;

  /**
   * Typed as plain View, so any view class with the spline id satisfies the lookup.
   */
  @NonNull
  public final View spline;

  @NonNull
  public final TextView statusTv;

  private MessageItemReceivePhoneviewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout callParent, @NonNull ImageView iconIv, @NonNull TextView reply,
      @NonNull View spline, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.callParent = callParent;
    this.iconIv = iconIv;
    this.reply = reply;
    this.spline = spline;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceivePhoneviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both where content is inflated and the view bound afterwards, so null is rejected
    // first.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.message_item_receive_phoneview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceivePhoneviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If call_parent is absent the exception names it, even when later ids such as reply or
    // status_tv are missing too.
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

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.spline;
      View spline = ViewBindings.findChildViewById(rootView, id);
      if (spline == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      return new MessageItemReceivePhoneviewBinding(rootView, callParent, iconIv, reply, spline,
          statusTv);
    }
    // The numeric id of the first missing view becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
