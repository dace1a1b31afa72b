/*
 * Binds R.layout.base_message_item_info_2: a RelativeLayout root holding an ImageView and a title
 * TextView, each with an ID ending in _2. bind looks up the image first and then the title, and
 * throws on the first one missing.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseMessageItemInfo2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoImage2;

  @NonNull
  public final TextView infoTitle2;

  private BaseMessageItemInfo2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView infoImage2, @NonNull TextView infoTitle2) {
    this.rootView = rootView;
    this.infoImage2 = infoImage2;
    this.infoTitle2 = infoTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMessageItemInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMessageItemInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; the optional attach below needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.base_message_item_info_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMessageItemInfo2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.info_image_2;
      // If info_image_2 is absent, the break happens here and info_title_2 is never looked up, so
      // only the image is reported.
      ImageView infoImage2 = ViewBindings.findChildViewById(rootView, id);
      if (infoImage2 == null) {
        break missingId;
      }

      id = R.id.info_title_2;
      TextView infoTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle2 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw
      // ClassCastException.
      return new BaseMessageItemInfo2Binding((RelativeLayout) rootView, infoImage2, infoTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
