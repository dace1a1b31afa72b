/*
 * Binds the message_activity_preview_avatar layout, whose RelativeLayout root holds one PhotoView,
 * exposed as image. inflate builds the tree and calls bind, which requires that single view and
 * throws if it is missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.PhotoView;
import app.selmera.message.R;

public final class MessageActivityPreviewAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView image;

  private MessageActivityPreviewAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityPreviewAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityPreviewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, and attachToParent set to true needs it non-null for
    // addView.
    View root = inflater.inflate(R.layout.message_activity_preview_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityPreviewAvatarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // The field image is found under the ID image_iv.
      id = R.id.image_iv;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new MessageActivityPreviewAvatarBinding((RelativeLayout) rootView, image);
    }
    // With a single lookup, a failure here always names image_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
