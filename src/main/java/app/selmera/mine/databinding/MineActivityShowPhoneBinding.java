/*
 * Binds the phone display layout, holding a TextView for the bound phone and a Button for changing
 * it. Both inflate overloads route through bind. bind finds the two views under the LinearLayout
 * root in order and throws a NullPointerException naming the first id not found.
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

public final class MineActivityShowPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindPhoneText;

  @NonNull
  public final Button changePhoneButton;

  private MineActivityShowPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bindPhoneText, @NonNull Button changePhoneButton) {
    this.rootView = rootView;
    this.bindPhoneText = bindPhoneText;
    this.changePhoneButton = changePhoneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityShowPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityShowPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes LayoutParams only. The addView below attaches when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mine_activity_show_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityShowPhoneBinding bind(@NonNull View rootView) {
    int id;
    // The text is looked up first, so a layout missing both views reports mine_bind_phone_text,
    // not the button's id.
    missingId: {
      id = R.id.mine_bind_phone_text;
      TextView bindPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneText == null) {
        break missingId;
      }

      id = R.id.mine_change_phone_button;
      Button changePhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneButton == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new MineActivityShowPhoneBinding((LinearLayout) rootView, bindPhoneText,
          changePhoneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
