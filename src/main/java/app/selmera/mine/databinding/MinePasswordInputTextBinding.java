/*
 * Binds a LinearLayout password row holding a delete button, an edit field and a second button,
 * each exposed as a final field. inflate creates the row from its layout, adds it to the parent
 * only when asked and then calls bind. bind also works on a row that was inflated elsewhere. It
 * finds the three children in a fixed order and stops at the first missing one, so a binding is
 * only returned when every field is non-null.
 */
package app.selmera.mine.databinding;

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

import app.selmera.mine.R;

public final class MinePasswordInputTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ImageButton seeStatusButton;

  private MinePasswordInputTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull EditText passwordEdit,
      @NonNull ImageButton seeStatusButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.passwordEdit = passwordEdit;
    this.seeStatusButton = seeStatusButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinePasswordInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinePasswordInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate so the flag decides it; when attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.mine_password_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinePasswordInputTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order of lookups is delete, edit, then the other button; an error names only the earliest
      // one missing.
      id = R.id.mine_password_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.mine_password_edit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.mine_password_see_status;
      ImageButton seeStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (seeStatusButton == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-view error.
      return new MinePasswordInputTextBinding((LinearLayout) rootView, deleteButton, passwordEdit,
          seeStatusButton);
    }
    // Converts the failed int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
