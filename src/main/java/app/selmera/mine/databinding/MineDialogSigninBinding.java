/*
 * Binds the LinearLayout root of the mine_dialog_signin layout and the two EditText views found
 * under the ids password and username into one object. Both inflate methods hand the new root to
 * bind, which throws if either view is missing.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineDialogSigninBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final EditText usernameEt;

  private MineDialogSigninBinding(@NonNull LinearLayout rootView, @NonNull EditText passwordEt,
      @NonNull EditText usernameEt) {
    this.rootView = rootView;
    this.passwordEt = passwordEt;
    this.usernameEt = usernameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineDialogSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineDialogSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only supplies layout parameters. Attaching happens below, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mine_dialog_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineDialogSigninBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // password is checked before username, so if both are missing the error names password.
    missingId: {
      id = R.id.password;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.username;
      EditText usernameEt = ViewBindings.findChildViewById(rootView, id);
      if (usernameEt == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. A root of another class throws a
      // ClassCastException here, even after both lookups have succeeded.
      return new MineDialogSigninBinding((LinearLayout) rootView, passwordEt, usernameEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
