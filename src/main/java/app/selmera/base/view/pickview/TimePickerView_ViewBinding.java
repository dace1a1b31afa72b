/*
 * Binds TimePickerView's three wheel fields by looking up the required pickerMonth, pickerDay and
 * pickerYear views in a source view, using the target itself as that source in the one-argument
 * form; unbind nulls those fields and the stored target.
 */
package app.selmera.base.view.pickview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimePickerView_ViewBinding implements Unbinder {
  private TimePickerView target;

  @UiThread
  public TimePickerView_ViewBinding(TimePickerView target) {
    this(target, target);
  }

  @UiThread
  public TimePickerView_ViewBinding(TimePickerView target, View source) {
    this.target = target;

    target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.pickerMonth, "field 'pickerMonth'", WheelView.class);
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.pickerDay, "field 'pickerDay'", WheelView.class);
    target.pickerYear = Utils.findRequiredViewAsType(source, R.id.pickerYear, "field 'pickerYear'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePickerView target = this.target;
    // A null target means unbind already ran; it is cleared before the fields, so any repeat call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerMonth = null;
    target.pickerDay = null;
    target.pickerYear = null;
  }
}
