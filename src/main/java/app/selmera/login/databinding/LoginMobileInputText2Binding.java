/*
 * Gives typed access to the login_mobile_input_text_2 layout: a code label, a delete button, an
 * edit field and a switchCode container. These are looked up by the same four ids that
 * LoginMobileInputTextBinding uses. inflate produces the tree and passes its root to bind, which
 * resolves the ids in order and either builds the binding or throws, naming the first missing id.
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
 * A view binding class for the layout `res/layout/login_mobile_input_text_2.xml`.
 */
public final class LoginMobileInputText2Binding implements ViewBinding {
  /**
   * This is the root of the bound tree. The four public views are found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final EditText edit;

  @NonNull
  public final LinearLayout switchCode;

  private LoginMobileInputText2Binding(@NonNull LinearLayout rootView, @NonNull TextView code,
      @NonNull ImageButton delete, @NonNull EditText edit,
      @NonNull LinearLayout switchCode) {
    this.rootView = rootView;
    this.code = code;
    this.delete = delete;
    this.edit = edit;
    this.switchCode = switchCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMobileInputText2Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMobileInputText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching happens separately below, and
    // that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.login_mobile_input_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMobileInputText2Binding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // All four views are required. For example, if login_mobile_code and login_mobile_delete
    // resolve but login_mobile_edit does not, the loop exits with id set to
    // R.id.login_mobile_edit, and that name goes into the exception.
    missingId: {
      id = R.id.login_mobile_code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.login_mobile_delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.login_mobile_edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.login_switch_mobile_code;
      LinearLayout switchCode = ViewBindings.findChildViewById(rootView, id);
      if (switchCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type raises ClassCastException.
      return new LoginMobileInputText2Binding((LinearLayout) rootView, code, delete, edit,
          switchCode);
    }
    // This line is reached only through a break, so id always holds the failed lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
