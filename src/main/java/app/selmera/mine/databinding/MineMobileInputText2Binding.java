/*
 * Binds a LinearLayout input row with a code text, a delete button, an edit field and a nested
 * switch container. inflate creates the row from its layout, optionally attaches it and passes it
 * to bind. bind resolves the four children in the order code, delete, edit, switch container and
 * stops at the first that is missing. The fields are final and set once, so a binding always
 * refers to the views it was built from.
 */
package app.selmera.mine.databinding;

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

import app.selmera.mine.R;

public final class MineMobileInputText2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout switchCodeContainer;

  private MineMobileInputText2Binding(@NonNull LinearLayout rootView, @NonNull TextView codeText,
      @NonNull ImageButton deleteButton, @NonNull EditText editText,
      @NonNull LinearLayout switchCodeContainer) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.deleteButton = deleteButton;
    this.editText = editText;
    this.switchCodeContainer = switchCodeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineMobileInputText2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineMobileInputText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_mobile_input_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineMobileInputText2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a break id tells which view was
      // absent.
      id = R.id.mine_mobile_code;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.mine_mobile_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.mine_mobile_edit;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.mine_switch_mobile_code;
      LinearLayout switchCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchCodeContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException even though
      // every child was found.
      return new MineMobileInputText2Binding((LinearLayout) rootView, codeText, deleteButton,
          editText, switchCodeContainer);
    }
    // getResourceName gives the full resource name, so the message shows the layout id and not a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
