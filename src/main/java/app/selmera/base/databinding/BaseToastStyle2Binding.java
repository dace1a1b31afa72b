/*
 * Gives typed access to the toast layout's text view. Either inflate overload builds the tree from
 * the layout resource and passes its root to bind, and bind can also wrap a tree inflated
 * elsewhere. bind looks up the one required child and casts the root to LinearLayout, so a layout
 * whose root is another type fails there with ClassCastException.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseToastStyle2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView toastText;

  /**
   * Private, so the only way to get an instance is through bind, after the text view has been
   * found.
   */
  private BaseToastStyle2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseToastStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseToastStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent supplies only its layout params, and adding stays
    // under this method's control; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.base_toast_style_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseToastStyle2Binding bind(@NonNull View rootView) {
    // A missing required view breaks out to the shared error path below.
    int id;
    missingId: {
      id = R.id.base_toast_text;
      AppCompatTextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      return new BaseToastStyle2Binding((LinearLayout) rootView, toastText);
    }
    // Turns the numeric id into its resource name so the exception names the missing view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
