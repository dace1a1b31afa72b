/*
 * Binds message_item_transfer_dialog_multi_picture, a LinearLayout root holding a TextView
 * (image_count_tv) and a nested LinearLayout (image_list_hv), to typed fields. inflate builds the
 * tree and hands it to bind. bind checks the two ids in that order and throws a
 * NullPointerException naming the first one not found.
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

public final class MessageItemTransferDialogMultiPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageCountText;

  @NonNull
  public final LinearLayout imageListView;

  private MessageItemTransferDialogMultiPictureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView imageCountText, @NonNull LinearLayout imageListView) {
    this.rootView = rootView;
    this.imageCountText = imageCountText;
    this.imageListView = imageListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemTransferDialogMultiPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemTransferDialogMultiPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only lends layout params, and addView attaches afterwards,
    // failing if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.message_item_transfer_dialog_multi_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemTransferDialogMultiPictureBinding bind(@NonNull View rootView) {
    // Each lookup throws on its own instead of sharing a labeled block; if both views are missing,
    // only image_count_tv is reported because it is checked first.
    TextView imageCountText = ViewBindings.findChildViewById(rootView, R.id.image_count_tv);
    if (imageCountText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.image_count_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The lookup's generic result is cast to LinearLayout at assignment, so the view under
    // image_list_hv must be a LinearLayout or a subclass, or a ClassCastException follows.
    LinearLayout imageListView = ViewBindings.findChildViewById(rootView, R.id.image_list_hv);
    if (imageListView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.image_list_hv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MessageItemTransferDialogMultiPictureBinding((LinearLayout) rootView, imageCountText,
        imageListView);
  }
}
