/*
 * Binds the moment_activity_show_no_specs layout: a LinearLayout root and one required Button. The
 * inflate overloads inflate without attaching, add the root to the parent only on request, and
 * then call bind. bind finds the button by id and throws NullPointerException naming the id when
 * it is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MomentActivityShowNoSpecsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button returnButton;

  private MomentActivityShowNoSpecsBinding(@NonNull LinearLayout rootView,
      @NonNull Button returnButton) {
    this.rootView = rootView;
    this.returnButton = returnButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentActivityShowNoSpecsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentActivityShowNoSpecsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the parent only provides layout params. A true attachToParent with a null
    // parent throws in addView.
    View root = inflater.inflate(R.layout.moment_activity_show_no_specs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentActivityShowNoSpecsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is found under the id show_no_specs_return_button and is exposed as
      // returnButton.
      id = R.id.show_no_specs_return_button;
      Button returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root throws ClassCastException.
      return new MomentActivityShowNoSpecsBinding((LinearLayout) rootView, returnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
