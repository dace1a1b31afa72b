/*
 * Binds the base_dialog_no_wifi layout to a LinearLayout root and four children: two Buttons, a
 * CheckBox and a TextView. inflate creates the view tree and passes it to bind. bind looks up each
 * child by id under the root and returns a binding only when all four exist.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseDialogNoWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.beCancel. The field names here differ from the layout ids, so the lookups in
   * bind are where the mapping lives.
   */
  @NonNull
  public final Button cancelButton;

  /**
   * Bound to R.id.beSure.
   */
  @NonNull
  public final Button sureButton;

  /**
   * Bound to R.id.no_hint_button.
   */
  @NonNull
  public final CheckBox noHintCheckBox;

  /**
   * Bound to R.id.title.
   */
  @NonNull
  public final TextView titleText;

  private BaseDialogNoWifiBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button sureButton, @NonNull CheckBox noHintCheckBox, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.sureButton = sureButton;
    this.noHintCheckBox = noHintCheckBox;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogNoWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogNoWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.base_dialog_no_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogNoWifiBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // The lookups run beCancel, beSure, no_hint_button, title, and the first null one ends the
    // block. With beSure and title both absent, the error names beSure.
    missingId: {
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

      id = R.id.no_hint_button;
      // The generic result is cast to CheckBox on assignment, so a view of another type under
      // no_hint_button throws ClassCastException rather than returning null.
      CheckBox noHintCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (noHintCheckBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BaseDialogNoWifiBinding((LinearLayout) rootView, cancelButton, sureButton,
          noHintCheckBox, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
