/*
 * Binds a LinearLayout-rooted selector layout with a title area, cancel and confirm TextViews, and
 * five WheelView wheels, pickerItem1 to pickerItem5. bind finds ten children by id in the order
 * the fields are declared, and it builds the binding only once every lookup succeeds. The inflate
 * overloads inflate the bottom selector layout and pass its root through bind. titleView is held
 * as a ConstraintLayout and titleViewBottomLine as a plain View, so callers receive them with
 * those types.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.pickview.WheelView;

public final class BaseViewSelectorBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBt;

  @NonNull
  public final TextView confirmBt;

  /**
   * All five wheels are required, so a layout must contain every pickerItem id, since bind throws
   * for any missing one.
   */
  @NonNull
  public final WheelView pickerItem1;

  @NonNull
  public final WheelView pickerItem2;

  @NonNull
  public final WheelView pickerItem3;

  @NonNull
  public final WheelView pickerItem4;

  @NonNull
  public final WheelView pickerItem5;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout titleView;

  /**
   * titleViewBottomLine is held as a plain View, so any view type with that id satisfies bind.
   */
  @NonNull
  public final View titleViewBottomLine;

  private BaseViewSelectorBottomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBt, @NonNull TextView confirmBt, @NonNull WheelView pickerItem1,
      @NonNull WheelView pickerItem2, @NonNull WheelView pickerItem3,
      @NonNull WheelView pickerItem4, @NonNull WheelView pickerItem5, @NonNull TextView titleTv,
      @NonNull ConstraintLayout titleView, @NonNull View titleViewBottomLine) {
    this.rootView = rootView;
    this.cancelBt = cancelBt;
    this.confirmBt = confirmBt;
    this.pickerItem1 = pickerItem1;
    this.pickerItem2 = pickerItem2;
    this.pickerItem3 = pickerItem3;
    this.pickerItem4 = pickerItem4;
    this.pickerItem5 = pickerItem5;
    this.titleTv = titleTv;
    this.titleView = titleView;
    this.titleViewBottomLine = titleViewBottomLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewSelectorBottomBinding bind(@NonNull View rootView) {
    // Lookups go cancelBt, confirmBt, the five wheels, then the title views, and the first missing
    // id stops bind. A layout without pickerItem4 and titleTv reports only pickerItem4.
    TextView cancelBt = ViewBindings.findChildViewById(rootView, R.id.cancelBt);
    if (cancelBt == null) {
      int missingId = R.id.cancelBt;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView confirmBt = ViewBindings.findChildViewById(rootView, R.id.confirmBt);
    if (confirmBt == null) {
      int missingId = R.id.confirmBt;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerItem1 = ViewBindings.findChildViewById(rootView, R.id.pickerItem1);
    if (pickerItem1 == null) {
      int missingId = R.id.pickerItem1;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerItem2 = ViewBindings.findChildViewById(rootView, R.id.pickerItem2);
    if (pickerItem2 == null) {
      int missingId = R.id.pickerItem2;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerItem3 = ViewBindings.findChildViewById(rootView, R.id.pickerItem3);
    if (pickerItem3 == null) {
      int missingId = R.id.pickerItem3;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerItem4 = ViewBindings.findChildViewById(rootView, R.id.pickerItem4);
    if (pickerItem4 == null) {
      int missingId = R.id.pickerItem4;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    WheelView pickerItem5 = ViewBindings.findChildViewById(rootView, R.id.pickerItem5);
    if (pickerItem5 == null) {
      int missingId = R.id.pickerItem5;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    TextView titleTv = ViewBindings.findChildViewById(rootView, R.id.titleTv);
    if (titleTv == null) {
      int missingId = R.id.titleTv;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The view with id titleView must be a ConstraintLayout, because the lookup's generic result
    // is cast to that type when assigned here.
    ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, R.id.titleView);
    if (titleView == null) {
      int missingId = R.id.titleView;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // This is the last of ten checks, so reaching it means the other nine children exist.
    View titleViewBottomLine = ViewBindings.findChildViewById(rootView, R.id.titleViewBottomLine);
    if (titleViewBottomLine == null) {
      int missingId = R.id.titleViewBottomLine;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The root must itself be a LinearLayout, or this cast throws ClassCastException.
    return new BaseViewSelectorBottomBinding((LinearLayout) rootView, cancelBt, confirmBt,
        pickerItem1, pickerItem2, pickerItem3, pickerItem4, pickerItem5, titleTv, titleView,
        titleViewBottomLine);
  }

  @NonNull
  public static BaseViewSelectorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The caller must add the root to a container,
    // and layout_ attributes on the root element are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewSelectorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since only the explicit call below
    // attaches the root.
    View root = inflater.inflate(R.layout.base_view_selector_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
