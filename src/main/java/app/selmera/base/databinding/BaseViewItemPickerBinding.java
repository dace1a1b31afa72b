/*
 * Binds a ConstraintLayout-rooted layout that holds three WheelView wheels, stored as pickerDay,
 * pickerMonth and pickerYear. bind finds and checks the three wheels, then builds the binding. The
 * inflate overloads inflate the picker layout and hand its root to bind. Callers reach the wheels
 * through the public final fields, which the private constructor sets once.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.pickview.WheelView;

public final class BaseViewItemPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WheelView pickerDay;

  @NonNull
  public final WheelView pickerMonth;

  @NonNull
  public final WheelView pickerYear;

  private BaseViewItemPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull WheelView pickerDay, @NonNull WheelView pickerMonth, @NonNull WheelView pickerYear) {
    this.rootView = rootView;
    this.pickerDay = pickerDay;
    this.pickerMonth = pickerMonth;
    this.pickerYear = pickerYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewItemPickerBinding bind(@NonNull View rootView) {
    // Lookups run in day, month, year order, and each one throws at the first missing id. If both
    // pickerMonth and pickerYear are absent, only pickerMonth is reported.
    WheelView pickerDay = ViewBindings.findChildViewById(rootView, R.id.pickerDay);
    if (pickerDay == null) {
      int missingId = R.id.pickerDay;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerMonth = ViewBindings.findChildViewById(rootView, R.id.pickerMonth);
    if (pickerMonth == null) {
      int missingId = R.id.pickerMonth;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerYear = ViewBindings.findChildViewById(rootView, R.id.pickerYear);
    if (pickerYear == null) {
      int missingId = R.id.pickerYear;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
    return new BaseViewItemPickerBinding((ConstraintLayout) rootView, pickerDay, pickerMonth,
        pickerYear);
  }

  @NonNull
  public static BaseViewItemPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets the root's layout parameters be built for that parent,
   * while attaching is left to the explicit addView below. Passing attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static BaseViewItemPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_view_item_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
