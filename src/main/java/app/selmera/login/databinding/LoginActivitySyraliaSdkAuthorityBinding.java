/*
 * Builds this binding in the same two steps as the others. inflate creates the layout and hands
 * its root to bind, which looks up the single child and either builds the binding or throws with
 * the resource name of the missing view.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Binding for login_activity_syralia_sdk_authority. The root must be a LinearLayout and must
 * contain a TextView with id back.
 */
public final class LoginActivitySyraliaSdkAuthorityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  private LoginActivitySyraliaSdkAuthorityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySyraliaSdkAuthorityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySyraliaSdkAuthorityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind needs. attachToParent true
    // then adds the root by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.login_activity_syralia_sdk_authority, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySyraliaSdkAuthorityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      // A view with id back but of another class fails the generic cast here with
      // ClassCastException, not with the missing-id error.
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      return new LoginActivitySyraliaSdkAuthorityBinding((LinearLayout) rootView, back);
    }
    // With only one lookup, id is always back when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
