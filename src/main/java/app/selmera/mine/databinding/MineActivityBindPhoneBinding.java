/*
 * Gives typed access to the three required views of layout mine_activity_bind_phone. The inflate
 * overloads create the tree and pass it to bind, which resolves each child by ID and returns a
 * binding only when all three exist; otherwise it throws with the missing ID's resource name.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.MobileEditText2;

public final class MineActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CodeEditText codeEditText;

  @NonNull
  public final Button compileButton;

  @NonNull
  public final MobileEditText2 mobileEditText;

  /**
   * Private, so every instance comes from bind with all fields non-null.
   */
  private MineActivityBindPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull CodeEditText codeEditText, @NonNull Button compileButton,
      @NonNull MobileEditText2 mobileEditText) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.compileButton = compileButton;
    this.mobileEditText = mobileEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, as a null parent is passed on.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; adding to it happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityBindPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups go code text, button, mobile text; with the button and mobile text both missing,
      // mine_compile_button is reported.
      id = R.id.mine_code_edit_text;
      CodeEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.mine_compile_button;
      Button compileButton = ViewBindings.findChildViewById(rootView, id);
      if (compileButton == null) {
        break missingId;
      }

      id = R.id.mine_mobile_edit_text;
      MobileEditText2 mobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new MineActivityBindPhoneBinding((LinearLayout) rootView, codeEditText, compileButton,
          mobileEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
