/*
 * Binds the login_name_input_text layout, exposing a line view, a delete button and an edit field.
 * inflate builds the tree and calls bind; bind also works on an existing root. bind looks up the
 * three ids in a fixed order, stops at the first that is missing and reports it by resource name,
 * and otherwise constructs the binding with the root cast to LinearLayout.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * A view binding class for the layout `res/layout/login_name_input_text.xml`.
 */
public final class LoginNameInputTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is kept as a plain View because bind looks it up without a narrower type.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final EditText edit;

  private LoginNameInputTextBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull ImageButton delete, @NonNull EditText edit) {
    this.rootView = rootView;
    this.line = line;
    this.delete = delete;
    this.edit = edit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginNameInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginNameInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true while parent is null, the addView call below throws.
    View root = inflater.inflate(R.layout.login_name_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginNameInputTextBinding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // The order is line, then login_name_delete, then login_name_edit. If line and login_name_edit
    // are both missing, the first break fires at line, so the message names line.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login_name_delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.login_name_edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      return new LoginNameInputTextBinding((LinearLayout) rootView, line, delete, edit);
    }
    // getResourceName resolves the stored id to a readable name. An id it cannot resolve raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
