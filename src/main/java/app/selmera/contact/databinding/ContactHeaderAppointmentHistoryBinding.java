/*
 * Maps the appointment-history header layout to a holder with two required children, options and
 * rules, under a LinearLayout root. The inflate overloads load contact_header_appointment_history
 * and hand the root to bind. bind can also be called on a view that was already inflated.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactHeaderAppointmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView options;

  @NonNull
  public final LinearLayout rules;

  private ContactHeaderAppointmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView options, @NonNull LinearLayout rules) {
    this.rootView = rootView;
    this.options = options;
    this.rules = rules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHeaderAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; add getRoot() to a parent before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, or the addView call below throws.
    View root = inflater.inflate(R.layout.contact_header_appointment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHeaderAppointmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing child, control leaves this block with id naming it, and no holder is
    // built.
    missingId: {
      id = R.id.options;
      TextView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.rules;
      LinearLayout rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ContactHeaderAppointmentHistoryBinding((LinearLayout) rootView, options, rules);
    }
    // Reached only after a failed lookup; reports the missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
