/*
 * Binds the R.layout.contact_view_select_appointment_time layout, with a ConstraintLayout root, to
 * final fields: two RecyclerViews and three plain Views found by id. The container field is the
 * root itself. inflate builds the tree and passes it to bind, and bind finds each child in order
 * before calling the private constructor. A missing child stops bind with a NullPointerException
 * naming its resource id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactViewSelectAppointmentTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final RecyclerView dateListRv;

  /**
   * container is never looked up by id. bind fills it with the root itself, so container and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View selectBgView;

  @NonNull
  public final RecyclerView timeListRv;

  @NonNull
  public final View topGradientView;

  private ContactViewSelectAppointmentTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradientView, @NonNull RecyclerView dateListRv,
      @NonNull ConstraintLayout container, @NonNull View selectBgView,
      @NonNull RecyclerView timeListRv, @NonNull View topGradientView) {
    this.rootView = rootView;
    this.bottomGradientView = bottomGradientView;
    this.dateListRv = dateListRv;
    this.container = container;
    this.selectBgView = selectBgView;
    this.timeListRv = timeListRv;
    this.topGradientView = topGradientView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewSelectAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewSelectAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only lends layout params, and the
    // explicit addView below attaches the view when requested.
    View root = inflater.inflate(R.layout.contact_view_select_appointment_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewSelectAppointmentTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order, and the first miss breaks out with id still set. For example, if
    // bottom_gradient_view is found but date_list_rv is not, the message names date_list_rv.
    missingId: {
      id = R.id.bottom_gradient_view;
      View bottomGradientView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientView == null) {
        break missingId;
      }

      id = R.id.date_list_rv;
      RecyclerView dateListRv = ViewBindings.findChildViewById(rootView, id);
      if (dateListRv == null) {
        break missingId;
      }

      // This step does no lookup and has no null check. The root is cast directly, which throws
      // ClassCastException rather than the missing-view error if the root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.select_bg_view;
      View selectBgView = ViewBindings.findChildViewById(rootView, id);
      if (selectBgView == null) {
        break missingId;
      }

      id = R.id.time_list_rv;
      RecyclerView timeListRv = ViewBindings.findChildViewById(rootView, id);
      if (timeListRv == null) {
        break missingId;
      }

      id = R.id.top_gradient_view;
      View topGradientView = ViewBindings.findChildViewById(rootView, id);
      if (topGradientView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, so both fields refer to
      // the same view.
      return new ContactViewSelectAppointmentTimeBinding((ConstraintLayout) rootView,
          bottomGradientView, dateListRv, container, selectBgView, timeListRv, topGradientView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
