/*
 * Wraps the contact_activity_appointment layout, whose root is a LinearLayout, in an object that
 * exposes eleven of its views as typed fields. inflate creates the tree and delegates to bind,
 * which looks up the ids one after another from appointment_btn_tv to toolbar and builds the
 * binding only if all are found. A failed lookup ends in a NullPointerException that names the
 * missing id, so a partly filled binding is never returned. Custom types such as
 * SelectAppointmentTimeView and ToolbarView are found by id like any platform widget.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.contact.R;
import app.selmera.contact.view.SelectAppointmentTimeView;

/**
 * Fields are public final and set once in the private constructor, whose only caller is bind. The
 * root stays private and is reached through getRoot.
 */
public final class ContactActivityAppointmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appointmentBtnTv;

  @NonNull
  public final TextView appointmentPriceTv;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final LinearLayout goAppointmentBtn;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView selectTimeTitleTv;

  @NonNull
  public final SelectAppointmentTimeView selectTimeView;

  @NonNull
  public final ConstraintLayout selectTimeWrap;

  /**
   * splitLine is typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ToolbarView toolbar;

  private ContactActivityAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appointmentBtnTv, @NonNull TextView appointmentPriceTv,
      @NonNull ImageView avatarIv, @NonNull LinearLayout goAppointmentBtn,
      @NonNull TextView nameTv, @NonNull TextView selectTimeTitleTv,
      @NonNull SelectAppointmentTimeView selectTimeView,
      @NonNull ConstraintLayout selectTimeWrap, @NonNull View splitLine,
      @NonNull TextView titleTv, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.appointmentBtnTv = appointmentBtnTv;
    this.appointmentPriceTv = appointmentPriceTv;
    this.avatarIv = avatarIv;
    this.goAppointmentBtn = goAppointmentBtn;
    this.nameTv = nameTv;
    this.selectTimeTitleTv = selectTimeTitleTv;
    this.selectTimeView = selectTimeView;
    this.selectTimeWrap = selectTimeWrap;
    this.splitLine = splitLine;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent is used for layout params and nothing is
   * attached.
   */
  @NonNull
  public static ContactActivityAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false matters because LayoutInflater, when attaching, returns the parent instead of
    // the new layout root, and bind needs that root.
    View root = inflater.inflate(R.layout.contact_activity_appointment, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityAppointmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters, so when several ids are missing,
      // the first one in this sequence is the one reported.
      id = R.id.appointment_btn_tv;
      TextView appointmentBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentBtnTv == null) {
        break missingId;
      }

      id = R.id.appointment_price_tv;
      TextView appointmentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentPriceTv == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.go_appointment_btn;
      LinearLayout goAppointmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (goAppointmentBtn == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.select_time_title_tv;
      TextView selectTimeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeTitleTv == null) {
        break missingId;
      }

      id = R.id.select_time_view;
      SelectAppointmentTimeView selectTimeView = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeView == null) {
        break missingId;
      }

      id = R.id.select_time_wrap;
      ConstraintLayout selectTimeWrap = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeWrap == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups returned views. The LinearLayout cast assumes
      // the layout root has that type and throws ClassCastException otherwise.
      return new ContactActivityAppointmentBinding((LinearLayout) rootView, appointmentBtnTv,
          appointmentPriceTv, avatarIv, goAppointmentBtn, nameTv, selectTimeTitleTv,
          selectTimeView, selectTimeWrap, splitLine, titleTv, toolbar);
    }
    // Example: if only toolbar is missing, the ten earlier checks pass, id still equals
    // R.id.toolbar, and the message ends with its package:id/toolbar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
