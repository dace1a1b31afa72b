/*
 * Binds a date-picker dialog layout whose LinearLayout root holds a TimePickerView and two text
 * views. The inflate methods create the layout and pass its root to bind. bind resolves the three
 * children in order and returns the holder, or throws naming the first absent id.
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
import app.selmera.base.view.pickview.TimePickerView;

public final class BaseDialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as TimePickerView, so the view with id pickerView must be that class or a subclass.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TimePickerView pickerView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  private BaseDialogDatePickerBinding(@NonNull LinearLayout root,
      @NonNull TimePickerView pickerView, @NonNull TextView cancelText,
      @NonNull TextView confirmText) {
    this.root = root;
    this.pickerView = pickerView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so root is the layout root for bind. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.base_dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run pickerView, tv_cancel, tv_confirm; if several are missing, the message names the
    // first in this order.
    missingId: {
      id = R.id.pickerView;
      TimePickerView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all three children are found.
      return new BaseDialogDatePickerBinding((LinearLayout) rootView, pickerView, cancelText,
          confirmText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
