/*
 * Binds the base_dialog_age_picker layout, a LinearLayout holding a WheelView picker and cancel
 * and confirm texts. inflate builds the tree and hands it to bind. bind resolves the three
 * children in order and throws a NullPointerException naming the first one absent.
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
import app.selmera.base.view.pickview.WheelView;

public final class BaseDialogAgePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as WheelView. If the view under pickerView is another class, the assignment in bind
   * fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final WheelView pickerView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  private BaseDialogAgePickerBinding(@NonNull LinearLayout rootView, @NonNull WheelView pickerView,
      @NonNull TextView cancelTv, @NonNull TextView confirmTv) {
    this.rootView = rootView;
    this.pickerView = pickerView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogAgePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogAgePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only. Attaching happens below when requested, and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.base_dialog_age_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogAgePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pickerView;
      WheelView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      // Field names reverse the ID's word order: tv_cancel becomes cancelTv and tv_confirm becomes
      // confirmTv.
      id = R.id.tv_cancel;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children were found.
      return new BaseDialogAgePickerBinding((LinearLayout) rootView, pickerView, cancelTv,
          confirmTv);
    }
    // Reached only via break. getResourceName turns the stored id into its package:id/entry name,
    // for example one ending in id/tv_confirm when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
