/*
 * Binds the message_item_unlock_photo_view layout to typed fields: a LinearLayout root holding a
 * TimestampView and an ItemUnlockPhoto. Both inflate overloads inflate the layout unattached, add
 * it to the parent if asked, and then pass the root to bind. bind looks up each child by id and
 * builds the instance through the private constructor, so every instance has all of its fields set
 * and they never change afterwards.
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
import app.selmera.message.components.conversation.ItemUnlockPhoto;

public final class MessageItemUnlockPhotoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimestampView timestampWrap;

  @NonNull
  public final ItemUnlockPhoto unlockPhotoView;

  private MessageItemUnlockPhotoViewBinding(@NonNull LinearLayout rootView,
      @NonNull TimestampView timestampWrap, @NonNull ItemUnlockPhoto unlockPhotoView) {
    this.rootView = rootView;
    this.timestampWrap = timestampWrap;
    this.unlockPhotoView = unlockPhotoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemUnlockPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemUnlockPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params while inflate itself never attaches;
    // attaching is done by addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.message_item_unlock_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemUnlockPhotoViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block, skips the return and reaches the error path, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      id = R.id.unlockPhotoView;
      ItemUnlockPhoto unlockPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (unlockPhotoView == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout fails with ClassCastException
      // only after both children were found.
      return new MessageItemUnlockPhotoViewBinding((LinearLayout) rootView, timestampWrap,
          unlockPhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
