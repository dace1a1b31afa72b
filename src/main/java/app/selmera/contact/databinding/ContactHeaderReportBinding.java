/*
 * Binds the report header layout, exposing two required TextViews, tip1 and tip2, under a
 * ConstraintLayout root. The inflate overloads load contact_header_report and pass the root to
 * bind. bind looks both views up by ID and throws, naming the missing one, if either is absent.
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

public final class ContactHeaderReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  private ContactHeaderReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tip1,
      @NonNull TextView tip2) {
    this.rootView = rootView;
    this.tip1 = tip1;
    this.tip2 = tip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHeaderReportBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no container layout params; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, and only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.contact_header_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHeaderReportBinding bind(@NonNull View rootView) {
    int id;
    // tip1 is checked before tip2, so if both are missing, only tip1 is named in the error.
    missingId: {
      id = R.id.tip1;
      TextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContactHeaderReportBinding((ConstraintLayout) rootView, tip1, tip2);
    }
    // Reports the failed ID by its resource name instead of its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
