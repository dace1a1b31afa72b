/*
 * Binds the login_password_singin screen, which composes MobileEditText2 and PasswordEditText with
 * a back button, hint text, a find text and a login Button. inflate creates the tree and calls
 * bind, which resolves six ids in order. bind then reuses the root itself as container rather than
 * searching for it. Construction happens only when every lookup succeeds; otherwise the first
 * missing id is reported in a NullPointerException.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;
import app.selmera.login.components.MobileEditText2;
import app.selmera.login.components.PasswordEditText;

/**
 * A view binding class for the layout `res/layout/login_password_singin.xml`.
 */
public final class LoginPasswordSinginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is found by id and typed as MobileEditText2, so the element behind
   * login_mobile_edit2 must be that class.
   */
  @NonNull
  public final MobileEditText2 mobileEdit;

  @NonNull
  public final TextView agreeHint;

  @NonNull
  public final ImageButton back;

  /**
   * This field is typed as PasswordEditText and resolved from login_password_edit_text.
   */
  @NonNull
  public final PasswordEditText passwordEdit;

  @NonNull
  public final TextView find;

  @NonNull
  public final Button login;

  /**
   * This is the same object as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout container;

  private LoginPasswordSinginBinding(@NonNull LinearLayout rootView,
      @NonNull MobileEditText2 mobileEdit, @NonNull TextView agreeHint, @NonNull ImageButton back,
      @NonNull PasswordEditText passwordEdit, @NonNull TextView find, @NonNull Button login,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.mobileEdit = mobileEdit;
    this.agreeHint = agreeHint;
    this.back = back;
    this.passwordEdit = passwordEdit;
    this.find = find;
    this.login = login;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPasswordSinginBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates detached, with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPasswordSinginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.login_password_singin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPasswordSinginBinding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // There are six required lookups. If the first five succeed and login_password_login is
    // missing, id holds R.id.login_password_login when the block is left.
    missingId: {
      id = R.id.login_mobile_edit2;
      MobileEditText2 mobileEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobileEdit == null) {
        break missingId;
      }

      id = R.id.login_password_agree_hint;
      TextView agreeHint = ViewBindings.findChildViewById(rootView, id);
      if (agreeHint == null) {
        break missingId;
      }

      id = R.id.login_password_back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.login_password_edit_text;
      PasswordEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.login_password_find;
      TextView find = ViewBindings.findChildViewById(rootView, id);
      if (find == null) {
        break missingId;
      }

      id = R.id.login_password_login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // container needs no lookup or null check, because it is the root passed in. The cast throws
      // ClassCastException if that root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      // rootView and container receive the same LinearLayout instance.
      return new LoginPasswordSinginBinding((LinearLayout) rootView, mobileEdit, agreeHint, back,
          passwordEdit, find, login, container);
    }
    // This line is reached only by a break, so id is the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
