/*
 * Binds the report screen's layout to typed fields. Both inflate overloads load the
 * contact_fragment_report layout and pass its root to bind. bind looks up seven required child
 * views by ID and builds a holder whose fields are all final. Callers may also call bind directly
 * on a view they inflated themselves. The root must be a NestedScrollView and every listed child
 * must be present, or bind throws before any holder is built.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactFragmentReportBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot with its NestedScrollView type, so callers get the
   * scroll container without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout inputBackgroundView;

  @NonNull
  public final TextView inputCountTv;

  @NonNull
  public final TextView pictureCountTv;

  @NonNull
  public final RecyclerView pictureListRv;

  @NonNull
  public final TextView pictureTitleTv;

  @NonNull
  public final EditText reasonEt;

  @NonNull
  public final Button reportBt;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * references is null.
   */
  private ContactFragmentReportBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout inputBackgroundView, @NonNull TextView inputCountTv,
      @NonNull TextView pictureCountTv, @NonNull RecyclerView pictureListRv,
      @NonNull TextView pictureTitleTv, @NonNull EditText reasonEt, @NonNull Button reportBt) {
    this.rootView = rootView;
    this.inputBackgroundView = inputBackgroundView;
    this.inputCountTv = inputCountTv;
    this.pictureCountTv = pictureCountTv;
    this.pictureListRv = pictureListRv;
    this.pictureTitleTv = pictureTitleTv;
    this.reasonEt = reasonEt;
    this.reportBt = reportBt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below. If attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.contact_fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragmentReportBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out past the return to the error path, and id still
    // holds the ID that was not found. Lookups run in order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.inputBackgroundView;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when no view has this ID.
      LinearLayout inputBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (inputBackgroundView == null) {
        break missingId;
      }

      id = R.id.inputCountTv;
      TextView inputCountTv = ViewBindings.findChildViewById(rootView, id);
      if (inputCountTv == null) {
        break missingId;
      }

      id = R.id.pictureCountTv;
      TextView pictureCountTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureCountTv == null) {
        break missingId;
      }

      id = R.id.pictureListRv;
      RecyclerView pictureListRv = ViewBindings.findChildViewById(rootView, id);
      if (pictureListRv == null) {
        break missingId;
      }

      id = R.id.pictureTitleTv;
      TextView pictureTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureTitleTv == null) {
        break missingId;
      }

      id = R.id.reasonEt;
      EditText reasonEt = ViewBindings.findChildViewById(rootView, id);
      if (reasonEt == null) {
        break missingId;
      }

      id = R.id.reportBt;
      Button reportBt = ViewBindings.findChildViewById(rootView, id);
      if (reportBt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a NestedScrollView.
      return new ContactFragmentReportBinding((NestedScrollView) rootView, inputBackgroundView,
          inputCountTv, pictureCountTv, pictureListRv, pictureTitleTv, reasonEt, reportBt);
    }
    // For example, if reasonEt is absent, id still equals R.id.reasonEt here, and the message ends
    // with that ID's full resource name rather than its bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
