/*
 * Wraps a layout whose root is a LinearLayout holding a relative layout and a TimestampView.
 * Unlike the parent-bound bindings, inflate creates its own root view and only adds it to a parent
 * when asked, and bind casts the given view to LinearLayout. bind throws when either child id is
 * missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.TimestampView;
import app.selmera.message.R;

public final class MessageItemReceiveInfoBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type without a cast at the call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout messageRl;

  @NonNull
  public final TimestampView timestampWrap;

  private MessageItemReceiveInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout messageRl, @NonNull TimestampView timestampWrap) {
    this.rootView = rootView;
    this.messageRl = messageRl;
    this.timestampWrap = timestampWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params from the parent's
    // type without adding the view yet.
    View root = inflater.inflate(R.layout.message_item_receive_info, parent, false);
    // attachToParent true requires a non-null parent, because the view is added here by hand
    // rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.message_rl;
      RelativeLayout messageRl = ViewBindings.findChildViewById(rootView, id);
      if (messageRl == null) {
        break missingId;
      }

      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root; any other view type
      // throws ClassCastException after both children were found.
      return new MessageItemReceiveInfoBinding((LinearLayout) rootView, messageRl, timestampWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
