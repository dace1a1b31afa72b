/*
 * Wraps a layout whose LinearLayout root holds one TextView, exposed as messageMediaItemTitleText.
 * Both inflate overloads funnel into bind, which looks the title up by ID and either builds the
 * holder or throws naming the absent ID, so a holder exists only once its view is found.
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

public final class MessageMediaImageItemHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageMediaItemTitleText;

  /**
   * Private, so bind is the only way to build one, and both fields are set once here.
   */
  private MessageMediaImageItemHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageMediaItemTitleText) {
    this.rootView = rootView;
    this.messageMediaItemTitleText = messageMediaItemTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageMediaImageItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageMediaImageItemHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater derive layout params without attaching, and
    // makes it return the layout root itself; asking to attach with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.message_media_image_item_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageMediaImageItemHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.message_media_item_title_text;
      TextView messageMediaItemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemTitleText == null) {
        break missingId;
      }

      return new MessageMediaImageItemHeadBinding((LinearLayout) rootView,
          messageMediaItemTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
