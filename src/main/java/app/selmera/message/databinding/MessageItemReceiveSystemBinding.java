/*
 * Binds the receive-side system row layout: a LinearLayout root holding an ItemSystemNoticeView
 * and a TimestampView that are found by id. inflate creates the layout and defers to bind, which
 * looks up both children in order and builds the binding only when both exist. Otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.TimestampView;
import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemSystemNoticeView;

public final class MessageItemReceiveSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemSystemNoticeView systemNoticeView;

  @NonNull
  public final TimestampView timestampView;

  /**
   * Private; bind calls it only after both children have been found.
   */
  private MessageItemReceiveSystemBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSystemNoticeView systemNoticeView, @NonNull TimestampView timestampView) {
    this.rootView = rootView;
    this.systemNoticeView = systemNoticeView;
    this.timestampView = timestampView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false: parent only supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.message_item_receive_system, parent, false);
    // If attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveSystemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // id whose view was absent.
    int id;
    missingId: {
      id = R.id.system_notice_view;
      ItemSystemNoticeView systemNoticeView = ViewBindings.findChildViewById(rootView, id);
      if (systemNoticeView == null) {
        break missingId;
      }

      // The TimestampView is looked up under the id timestamp_wrap.
      id = R.id.timestamp_wrap;
      TimestampView timestampView = ViewBindings.findChildViewById(rootView, id);
      if (timestampView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; a root of another type
      // throws ClassCastException.
      return new MessageItemReceiveSystemBinding((LinearLayout) rootView, systemNoticeView,
          timestampView);
    }
    // Example: if system_notice_view is found but timestamp_wrap is not, id is R.id.timestamp_wrap
    // and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
