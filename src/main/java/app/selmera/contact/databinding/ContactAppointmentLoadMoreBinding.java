/*
 * Binds the load-more layout: three text views with IDs tv_load_failed, tv_loading and tv_no_more
 * under a ConstraintLayout root. bind requires all three and throws a NullPointerException naming
 * the first one it cannot find.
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

public final class ContactAppointmentLoadMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvNoMore;

  private ContactAppointmentLoadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLoadFailed, @NonNull TextView tvLoading, @NonNull TextView tvNoMore) {
    this.rootView = rootView;
    this.tvLoadFailed = tvLoadFailed;
    this.tvLoading = tvLoading;
    this.tvNoMore = tvNoMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAppointmentLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot build layout params for the root, so its layout width
    // and height attributes are not applied until something else sets params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAppointmentLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_appointment_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAppointmentLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order failed, loading, no-more; if the first two are both missing, only
      // tv_load_failed is named, since the first break ends the search.
      id = R.id.tv_load_failed;
      TextView tvLoadFailed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_more;
      TextView tvNoMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoMore == null) {
        break missingId;
      }

      // The root is cast only after all three children are found.
      return new ContactAppointmentLoadMoreBinding((ConstraintLayout) rootView, tvLoadFailed,
          tvLoading, tvNoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
