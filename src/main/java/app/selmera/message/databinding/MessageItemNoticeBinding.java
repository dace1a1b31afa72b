/*
 * Gives typed access to the action text, avatar image, content text and TimestampView in the
 * message_item_notice layout, rooted at a ConstraintLayout. The inflate methods inflate that
 * layout and pass the result to bind, which can also be called on an existing root. Lookups run in
 * a fixed order, and the first absent id stops binding with a NullPointerException naming it.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.TimestampView;
import app.selmera.message.R;

public final class MessageItemNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TimestampView timestamp;

  /**
   * Called only from bind, after each of the four children has been found.
   */
  private MessageItemNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionTv,
      @NonNull ImageView avatarIv, @NonNull TextView contentTv,
      @NonNull TimestampView timestamp) {
    this.rootView = rootView;
    this.actionTv = actionTv;
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root rather than parent, and bind
    // casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.message_item_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemNoticeBinding bind(@NonNull View rootView) {
    int id;
    // These ids are camel case (actionTv, avatarIv), unlike the snake_case ids in most other item
    // layouts here. Renaming an id in the XML changes R.id and breaks these lookups.
    missingId: {
      id = R.id.actionTv;
      TextView actionTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TimestampView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new MessageItemNoticeBinding((ConstraintLayout) rootView, actionTv, avatarIv,
          contentTv, timestamp);
    }
    // Reached only through a break, so id holds the first missing view. For example, if only the
    // timestamp view is absent, id is R.id.timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
