/*
 * Wraps the login_mobile_input_text layout in an object with final, typed fields for its code
 * label, delete button, edit field and switchCode container. Control runs from inflate to bind,
 * and bind checks four ids one after another. It returns a new binding only if all four views
 * exist below the root; otherwise it raises NullPointerException with the missing id's resource
 * name.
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
 * A view binding class for the layout `res/layout/login_mobile_input_text.xml`.
 */
public final class LoginMobileInputTextBinding implements ViewBinding {
  /**
   * getRoot exposes this view. bind casts it, so the root must be a LinearLayout.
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

  private LoginMobileInputTextBinding(@NonNull LinearLayout rootView, @NonNull TextView code,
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
  public static LoginMobileInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // This call delegates with a null parent and attachToParent false, so the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMobileInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Adding to parent is done only by the explicit addView
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.login_mobile_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMobileInputTextBinding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // The labeled block gives one shared failure exit. Any break skips the constructor and falls
    // to the throw, with id still holding the lookup that returned null, for example
    // R.id.login_switch_mobile_code if only the last view is absent.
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

      // A ClassCastException occurs here if the root is not a LinearLayout.
      return new LoginMobileInputTextBinding((LinearLayout) rootView, code, delete, edit,
          switchCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
