/*
 * Binds the password-setting layout, exposing a CodeEditText, a PasswordEditText, a next Button
 * and a phone TextView as public final fields. inflate loads
 * R.layout.mine_activity_setting_password and hands the root to bind. bind resolves the four views
 * in order and either returns a filled instance or throws naming the first id it could not find.
 */
package app.selmera.mine.databinding;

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

import app.selmera.mine.R;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.PasswordEditText;

public final class MineActivitySettingPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CodeEditText codeEditText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final PasswordEditText passwordEditText;

  @NonNull
  public final TextView showPhoneText;

  private MineActivitySettingPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CodeEditText codeEditText, @NonNull Button nextButton,
      @NonNull PasswordEditText passwordEditText, @NonNull TextView showPhoneText) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.nextButton = nextButton;
    this.passwordEditText = passwordEditText;
    this.showPhoneText = showPhoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams. Attachment is done by addView below so the method still
    // returns the bound root rather than the parent.
    View root = inflater.inflate(R.layout.mine_activity_setting_password, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySettingPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Order is code input, next button, password input, phone text. For example, if only
    // mine_password_edit_text is absent, the first two lookups succeed, id is set to it, its
    // lookup returns null, and the exception names that id.
    missingId: {
      id = R.id.mine_code_edit_text;
      CodeEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.mine_next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.mine_password_edit_text;
      PasswordEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.mine_show_phone_text;
      TextView showPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (showPhoneText == null) {
        break missingId;
      }

      // Requires a LinearLayout root, otherwise the cast throws ClassCastException.
      return new MineActivitySettingPasswordBinding((LinearLayout) rootView, codeEditText,
          nextButton, passwordEditText, showPhoneText);
    }
    // getResourceName expands the id kept from the failed step into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
