/*
 * Binds the login_password_input_text layout to typed fields for a delete button, an edit field, a
 * label and a see-status button. The steps run inflate, then bind, then the private constructor.
 * bind requires all four ids beneath the root and throws on the first absent one, so a returned
 * binding never holds a null view.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * A view binding class for the layout `res/layout/login_password_input_text.xml`.
 */
public final class LoginPasswordInputTextBinding implements ViewBinding {
  /**
   * The root is a LinearLayout; the other four fields are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageButton seeStatus;

  private LoginPasswordInputTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton delete, @NonNull EditText edit, @NonNull TextView label,
      @NonNull ImageButton seeStatus) {
    this.rootView = rootView;
    this.delete = delete;
    this.edit = edit;
    this.label = label;
    this.seeStatus = seeStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPasswordInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root's layout params are not taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPasswordInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attach set to false gives correct layout params while
    // leaving the choice to attach to the check below.
    View root = inflater.inflate(R.layout.login_password_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPasswordInputTextBinding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // Each step records the id before searching. If login_password_label is missing, the delete
    // and edit lookups have already passed, and id equals R.id.login_password_label at the throw.
    missingId: {
      id = R.id.login_password_delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.login_password_edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.login_password_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.login_password_see_status;
      ImageButton seeStatus = ViewBindings.findChildViewById(rootView, id);
      if (seeStatus == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException.
      return new LoginPasswordInputTextBinding((LinearLayout) rootView, delete, edit, label,
          seeStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
