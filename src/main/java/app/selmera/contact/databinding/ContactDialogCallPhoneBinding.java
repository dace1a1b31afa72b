/*
 * Binds the call-phone dialog layout: a LinearLayout root with cancel and confirm buttons and two
 * text views, one with ID phone and one with ID title. bind checks the four views in that order
 * and throws a NullPointerException naming the first missing one.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactDialogCallPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button beCancel;

  @NonNull
  public final Button beSure;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView title;

  private ContactDialogCallPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button beCancel,
      @NonNull Button beSure, @NonNull TextView phone, @NonNull TextView title) {
    this.rootView = rootView;
    this.beCancel = beCancel;
    this.beSure = beSure;
    this.phone = phone;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDialogCallPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDialogCallPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the inflater returns the root view
    // itself, which bind needs to search and cast.
    View root = inflater.inflate(R.layout.contact_dialog_call_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDialogCallPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.beCancel;
      Button beCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (beCancel == null) {
        break missingId;
      }

      id = R.id.beSure;
      Button beSure = (Button) ViewBindings.findChildViewById(rootView, id);
      if (beSure == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // title is checked last, so it is reported only if both buttons and phone exist.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException even when
      // all four children exist.
      return new ContactDialogCallPhoneBinding((LinearLayout) rootView, beCancel, beSure, phone,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
