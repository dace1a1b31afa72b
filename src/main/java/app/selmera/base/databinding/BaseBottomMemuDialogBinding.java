/*
 * Binds the base_bottom_memu_dialog layout: a LinearLayout root with a cancel button, a delete
 * text, a RecyclerView, and title layout, line and text views. bind looks up the six children in a
 * fixed order and builds the binding only if all of them are present. Otherwise it throws with the
 * name of the first missing ID. inflate feeds a freshly built tree into bind.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseBottomMemuDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView delete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Held as plain View, so any widget type under title_line passes the lookup.
   */
  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView titleTv;

  private BaseBottomMemuDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull TextView delete, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout titleLayout, @NonNull View titleLine, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.delete = delete;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.titleLine = titleLine;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseBottomMemuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseBottomMemuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is done below when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.base_bottom_memu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseBottomMemuDialogBinding bind(@NonNull View rootView) {
    // Lookups follow the listed order. If delete is absent, id still holds R.id.delete when the
    // block breaks. The message names that ID, and recyclerView and the title views are never
    // searched.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six children were found, so a wrong root
      // type shows up as ClassCastException here.
      return new BaseBottomMemuDialogBinding((LinearLayout) rootView, cancelBtn, delete,
          recyclerView, titleLayout, titleLine, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
