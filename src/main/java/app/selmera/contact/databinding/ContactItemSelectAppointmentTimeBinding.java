/*
 * Binds the contact_item_select_appointment_time layout, a ConstraintLayout root holding two
 * TextViews, to typed public fields. Both inflate overloads create the root view and pass it to
 * bind. bind looks up each child by id and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it builds the holder, so callers can read stateTv and timeTv directly and
 * hand getRoot() to whatever hosts the item.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactItemSelectAppointmentTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Private, so instances come only from bind, after every field has been checked non-null.
   */
  private ContactItemSelectAppointmentTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stateTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.stateTv = stateTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemSelectAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent-derived layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemSelectAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and
    // parent only supplies layout params. Attaching afterwards keeps that root as the binding
    // root. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.contact_item_select_appointment_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemSelectAppointmentTimeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      // If state_tv was found but time_tv is not, id now holds R.id.time_tv, so the thrown message
      // names time_tv.
      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new ContactItemSelectAppointmentTimeBinding((ConstraintLayout) rootView, stateTv,
          timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
