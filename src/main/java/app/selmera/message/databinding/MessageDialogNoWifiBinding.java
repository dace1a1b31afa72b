/*
 * Wraps the message_dialog_no_wifi layout so its two buttons and title can be used as typed fields
 * instead of repeated id lookups. inflate builds the tree and hands it to bind; bind can also be
 * used on an existing tree. bind either returns a fully populated binding or throws, so callers
 * never see a binding with a missing view.
 */
package app.selmera.message.databinding;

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

import app.selmera.message.R;

public final class MessageDialogNoWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button sureButton;

  @NonNull
  public final TextView titleView;

  private MessageDialogNoWifiBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button sureButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.sureButton = sureButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogNoWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_* attributes unapplied until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogNoWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent supplies LayoutParams for the root, and attachToRoot false keeps the
    // return value as the layout root. Because addView is called separately, a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.message_dialog_no_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogNoWifiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in the order beCancel, beSure, title. If both beSure and title are absent, the
      // block is left while id still holds R.id.beSure, so the exception names beSure only.
      id = R.id.beCancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.beSure;
      Button sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new MessageDialogNoWifiBinding((LinearLayout) rootView, cancelButton, sureButton,
          titleView);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
