/*
 * Holds typed references to the views of the contact_item_mobile_contact layout: a LinearLayout
 * row with four text views, a plain spacer view and a nested LinearLayout. Callers either inflate
 * the layout through an inflate overload, each of which ends in bind, or pass an already inflated
 * root straight to bind. bind resolves all six children by id and builds the holder only when
 * every one is present; otherwise it throws instead of returning a partial object.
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

public final class ContactItemMobileContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactCatalogTv;

  @NonNull
  public final TextView contactMobileTv;

  @NonNull
  public final TextView contactNameTv;

  @NonNull
  public final TextView contactStatusTv;

  @NonNull
  public final View spaceView;

  @NonNull
  public final LinearLayout stateLl;

  private ContactItemMobileContactBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactCatalogTv, @NonNull TextView contactMobileTv,
      @NonNull TextView contactNameTv, @NonNull TextView contactStatusTv,
      @NonNull View spaceView, @NonNull LinearLayout stateLl) {
    this.rootView = rootView;
    this.contactCatalogTv = contactCatalogTv;
    this.contactMobileTv = contactMobileTv;
    this.contactNameTv = contactNameTv;
    this.contactStatusTv = contactStatusTv;
    this.spaceView = spaceView;
    this.stateLl = stateLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemMobileContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemMobileContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to addView below, so attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.contact_item_mobile_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemMobileContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break anywhere in this labeled block skips the return and falls through to the throw, with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.contact_catalog_tv;
      TextView contactCatalogTv = ViewBindings.findChildViewById(rootView, id);
      if (contactCatalogTv == null) {
        break missingId;
      }

      id = R.id.contact_mobile_tv;
      TextView contactMobileTv = ViewBindings.findChildViewById(rootView, id);
      if (contactMobileTv == null) {
        break missingId;
      }

      id = R.id.contact_name_tv;
      TextView contactNameTv = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTv == null) {
        break missingId;
      }

      id = R.id.contact_status_tv;
      TextView contactStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (contactStatusTv == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.state_ll;
      LinearLayout stateLl = ViewBindings.findChildViewById(rootView, id);
      if (stateLl == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, if the bound root is not a
      // LinearLayout.
      return new ContactItemMobileContactBinding((LinearLayout) rootView, contactCatalogTv,
          contactMobileTv, contactNameTv, contactStatusTv, spaceView, stateLl);
    }
    // Example: if contact_status_tv is absent, the first three lookups succeed, id holds
    // R.id.contact_status_tv, and the message ends with that id's full name in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
