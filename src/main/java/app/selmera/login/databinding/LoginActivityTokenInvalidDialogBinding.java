/*
 * Binds the small login_activity_token_invalid_dialog layout, a LinearLayout holding a TextView
 * and a Button, for typed access. inflate creates the view tree and passes it to bind. bind
 * resolves tip_content and then tip_sure, and throws a NullPointerException naming whichever id is
 * missing first.
 */
package app.selmera.login.databinding;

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

import app.selmera.login.R;

public final class LoginActivityTokenInvalidDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tipContentTv;

  @NonNull
  public final Button tipSureButton;

  private LoginActivityTokenInvalidDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tipContentTv, @NonNull Button tipSureButton) {
    this.rootView = rootView;
    this.tipContentTv = tipContentTv;
    this.tipSureButton = tipSureButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityTokenInvalidDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityTokenInvalidDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is fixed at false so that inflate returns the dialog root itself,
    // which bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.login_activity_token_invalid_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityTokenInvalidDialogBinding bind(@NonNull View rootView) {
    int id;
    // If tip_content is absent, the break fires before tip_sure is searched, so the message names
    // tip_content even when both views are missing.
    missingId: {
      id = R.id.tip_content;
      TextView tipContentTv = ViewBindings.findChildViewById(rootView, id);
      if (tipContentTv == null) {
        break missingId;
      }

      id = R.id.tip_sure;
      Button tipSureButton = ViewBindings.findChildViewById(rootView, id);
      if (tipSureButton == null) {
        break missingId;
      }

      return new LoginActivityTokenInvalidDialogBinding((LinearLayout) rootView, tipContentTv,
          tipSureButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
