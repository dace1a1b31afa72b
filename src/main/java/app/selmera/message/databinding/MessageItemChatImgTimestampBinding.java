/*
 * Binds the message_item_chat_img_timestamp layout, a LinearLayout root with one TextView, to a
 * typed field. inflate creates the view, optionally adds it to the parent, and calls bind, which
 * fails if the timestamp child is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemChatImgTimestampBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timestampTv;

  private MessageItemChatImgTimestampBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timestampTv) {
    this.rootView = rootView;
    this.timestampTv = timestampTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemChatImgTimestampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemChatImgTimestampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and it is added to the parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.message_item_chat_img_timestamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemChatImgTimestampBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The timestampTv field is read from the id timestamp. This is the only lookup, so any
      // failure names that id.
      id = R.id.timestamp;
      TextView timestampTv = ViewBindings.findChildViewById(rootView, id);
      if (timestampTv == null) {
        break missingId;
      }

      return new MessageItemChatImgTimestampBinding((LinearLayout) rootView, timestampTv);
    }
    // This is reached only when the lookup above returned null. The exception message carries the
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
