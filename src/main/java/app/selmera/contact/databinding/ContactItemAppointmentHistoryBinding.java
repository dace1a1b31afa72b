/*
 * Maps the contact_item_appointment_history layout onto its ConstraintLayout root and nine typed
 * child views. The inflate overloads build the tree and hand the root to bind. bind looks each id
 * up in turn and constructs the binding only when all nine are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

/**
 * Each field is final and non-null once built, because the private constructor is called only from
 * bind after every lookup succeeds.
 */
public final class ContactItemAppointmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView acceptBtn;

  @NonNull
  public final TextView appointTip1;

  @NonNull
  public final TextView appointmentStatusTv;

  @NonNull
  public final TextView appointmentTimeTv;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView pAgeTv;

  @NonNull
  public final AppCompatImageView refuseBtn;

  private ContactItemAppointmentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView acceptBtn, @NonNull TextView appointTip1,
      @NonNull TextView appointmentStatusTv, @NonNull TextView appointmentTimeTv,
      @NonNull ImageView ivCover, @NonNull TextView nameTv, @NonNull TextView nextBtn,
      @NonNull TextView pAgeTv, @NonNull AppCompatImageView refuseBtn) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.appointTip1 = appointTip1;
    this.appointmentStatusTv = appointmentStatusTv;
    this.appointmentTimeTv = appointmentTimeTv;
    this.ivCover = ivCover;
    this.nameTv = nameTv;
    this.nextBtn = nextBtn;
    this.pAgeTv = pAgeTv;
    this.refuseBtn = refuseBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the row's own root, not parent,
    // while parent still provides LayoutParams. Attaching is left to the optional addView below.
    View root = inflater.inflate(R.layout.contact_item_appointment_history, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemAppointmentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      // Setting id first means a break reports this resource. If accept_btn is absent, the block
      // is left at the first check and the message names accept_btn, without the later eight ids
      // being searched.
      id = R.id.accept_btn;
      // The search runs over rootView's children and their subtrees. The generic result is cast to
      // AppCompatImageView on assignment, so a different view class under this id throws
      // ClassCastException.
      AppCompatImageView acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.appoint_tip1;
      TextView appointTip1 = ViewBindings.findChildViewById(rootView, id);
      if (appointTip1 == null) {
        break missingId;
      }

      id = R.id.appointment_status_tv;
      TextView appointmentStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentStatusTv == null) {
        break missingId;
      }

      id = R.id.appointment_time_tv;
      TextView appointmentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTimeTv == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pAgeTv;
      TextView pAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (pAgeTv == null) {
        break missingId;
      }

      id = R.id.refuse_btn;
      AppCompatImageView refuseBtn = ViewBindings.findChildViewById(rootView, id);
      if (refuseBtn == null) {
        break missingId;
      }

      // Reached only when no lookup returned null; the root cast fails with ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ContactItemAppointmentHistoryBinding((ConstraintLayout) rootView, acceptBtn,
          appointTip1, appointmentStatusTv, appointmentTimeTv, ivCover, nameTv, nextBtn, pAgeTv,
          refuseBtn);
    }
    // The int id is turned into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
