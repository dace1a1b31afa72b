/*
 * Binds R.layout.base_view_time_selector_bottom to typed references: a root LinearLayout, three
 * TextViews and two WheelView pickers. The inflate overloads create the tree and hand it to bind,
 * which resolves every child before the private constructor stores them, so all fields are
 * non-null once an instance exists.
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

public final class BaseViewTimeSelectorBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBt;

  @NonNull
  public final TextView confirmBt;

  @NonNull
  public final WheelView pickerItem1;

  @NonNull
  public final WheelView pickerItem2;

  @NonNull
  public final TextView titleTv;

  private BaseViewTimeSelectorBottomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBt, @NonNull TextView confirmBt, @NonNull WheelView pickerItem1,
      @NonNull WheelView pickerItem2, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBt = cancelBt;
    this.confirmBt = confirmBt;
    this.pickerItem1 = pickerItem1;
    this.pickerItem2 = pickerItem2;
    this.titleTv = titleTv;
  }

  /**
   * Returns the LinearLayout itself, so callers can put it in a container or use it as content
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewTimeSelectorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewTimeSelectorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it below when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.base_view_time_selector_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewTimeSelectorBottomBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancelBt;
      TextView cancelBt = ViewBindings.findChildViewById(rootView, id);
      if (cancelBt == null) {
        break missingId;
      }

      id = R.id.confirmBt;
      TextView confirmBt = ViewBindings.findChildViewById(rootView, id);
      if (confirmBt == null) {
        break missingId;
      }

      id = R.id.pickerItem1;
      WheelView pickerItem1 = ViewBindings.findChildViewById(rootView, id);
      if (pickerItem1 == null) {
        break missingId;
      }

      id = R.id.pickerItem2;
      WheelView pickerItem2 = ViewBindings.findChildViewById(rootView, id);
      if (pickerItem2 == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting assumes the root is a LinearLayout; a root of another class fails with
      // ClassCastException.
      return new BaseViewTimeSelectorBottomBinding((LinearLayout) rootView, cancelBt, confirmBt,
          pickerItem1, pickerItem2, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
