/*
 * Binds the base_bottom_sheet_dialog layout, a LinearLayout with three required text items. Their
 * IDs carry a mine_bottom_dialog_item prefix that the field names drop. inflate produces the tree,
 * and bind checks the three IDs in order, throws on the first absent one, then builds the binding.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemCancel;

  @NonNull
  public final TextView itemPhoto;

  @NonNull
  public final TextView itemPhotoSelect;

  /**
   * Alias of rootView, set from the same cast root in bind.
   */
  @NonNull
  public final LinearLayout container;

  private BaseBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemCancel, @NonNull TextView itemPhoto,
      @NonNull TextView itemPhotoSelect, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.itemCancel = itemCancel;
    this.itemPhoto = itemPhoto;
    this.itemPhotoSelect = itemPhotoSelect;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID differs from the field name: itemCancel maps to mine_bottom_dialog_item_cancel.
      // Renaming either side means updating this lookup.
      id = R.id.mine_bottom_dialog_item_cancel;
      TextView itemCancel = ViewBindings.findChildViewById(rootView, id);
      if (itemCancel == null) {
        break missingId;
      }

      id = R.id.mine_bottom_dialog_item_photo;
      TextView itemPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoto == null) {
        break missingId;
      }

      id = R.id.mine_bottom_dialog_item_photo_select;
      TextView itemPhotoSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemPhotoSelect == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout. It is thrown only after all three
      // items were found.
      LinearLayout container = (LinearLayout) rootView;

      return new BaseBottomSheetDialogBinding(container, itemCancel, itemPhoto, itemPhotoSelect,
          container);
    }
    // Example: if only mine_bottom_dialog_item_photo_select is missing, the first two lookups
    // succeed and id ends as that ID. getResourceName spells it out in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
