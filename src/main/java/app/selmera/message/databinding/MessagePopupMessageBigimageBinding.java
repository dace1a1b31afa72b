/*
 * Wraps a layout whose LinearLayout root contains one ImageView, bound as bigimageIv. Creation
 * always goes inflate, then bind, then the private constructor, so the image field is never null
 * once an instance exists.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessagePopupMessageBigimageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bigimageIv;

  private MessagePopupMessageBigimageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bigimageIv) {
    this.rootView = rootView;
    this.bigimageIv = bigimageIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePopupMessageBigimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagePopupMessageBigimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs; attaching happens afterwards when requested.
    View root = inflater.inflate(R.layout.message_popup_message_bigimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagePopupMessageBigimageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bigimage_iv;
      ImageView bigimageIv = ViewBindings.findChildViewById(rootView, id);
      if (bigimageIv == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise ClassCastException is thrown here,
      // after the image lookup has succeeded.
      return new MessagePopupMessageBigimageBinding((LinearLayout) rootView, bigimageIv);
    }
    // Reached only when the image lookup failed; the ID becomes its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
