/*
 * Binds R.layout.base_message_item_info_1: a LinearLayout root holding a description TextView, an
 * ImageView and a title TextView, each with an ID ending in _1. inflate builds the tree, and bind
 * looks up the three children in the order description, image, title, throwing on the first one
 * that is absent.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseMessageItemInfo1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoDesc1;

  @NonNull
  public final ImageView infoImage1;

  @NonNull
  public final TextView infoTitle1;

  private BaseMessageItemInfo1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView infoDesc1, @NonNull ImageView infoImage1, @NonNull TextView infoTitle1) {
    this.rootView = rootView;
    this.infoDesc1 = infoDesc1;
    this.infoImage1 = infoImage1;
    this.infoTitle1 = infoTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMessageItemInfo1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMessageItemInfo1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.base_message_item_info_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMessageItemInfo1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // With info_desc_1 found but info_image_1 absent, the break leaves id as R.id.info_image_1
      // and info_title_1 is never searched.
      id = R.id.info_desc_1;
      TextView infoDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (infoDesc1 == null) {
        break missingId;
      }

      id = R.id.info_image_1;
      ImageView infoImage1 = ViewBindings.findChildViewById(rootView, id);
      if (infoImage1 == null) {
        break missingId;
      }

      id = R.id.info_title_1;
      TextView infoTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle1 == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order: description, image, title.
      return new BaseMessageItemInfo1Binding((LinearLayout) rootView, infoDesc1, infoImage1,
          infoTitle1);
    }
    // Reached only through a break, so id always holds the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
