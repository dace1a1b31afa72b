/*
 * Gives typed access to the views of the mine_activity_change_phone layout: a LinearLayout root
 * holding two TextViews, a CodeEditText, a Button and a MobileEditText2. Either inflate overload
 * creates the layout and passes its root to bind. bind can also be called directly on a root that
 * is already inflated. It looks up each view by id and builds the instance only when all five are
 * found. All fields are final and set once, so a binding holds the views that were present when
 * bind ran.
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
import app.selmera.mine.components.MobileEditText2;

public final class MineActivityChangePhoneBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mineChangePhoneTitle;

  @NonNull
  public final CodeEditText mineCodeEditText;

  @NonNull
  public final Button mineNextButton;

  @NonNull
  public final MobileEditText2 minePhoneEditText;

  @NonNull
  public final TextView mineShowPhoneText;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private MineActivityChangePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mineChangePhoneTitle, @NonNull CodeEditText mineCodeEditText,
      @NonNull Button mineNextButton, @NonNull MobileEditText2 minePhoneEditText,
      @NonNull TextView mineShowPhoneText) {
    this.rootView = rootView;
    this.mineChangePhoneTitle = mineChangePhoneTitle;
    this.mineCodeEditText = mineCodeEditText;
    this.mineNextButton = mineNextButton;
    this.minePhoneEditText = minePhoneEditText;
    this.mineShowPhoneText = mineShowPhoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is attached nowhere and the caller must add
    // it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's own root view, while a
    // non-null parent still supplies its layout params, and attaching is done below instead. A
    // true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.mine_activity_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mine_change_phone_title;
      TextView mineChangePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (mineChangePhoneTitle == null) {
        break missingId;
      }

      id = R.id.mine_code_edit_text;
      CodeEditText mineCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (mineCodeEditText == null) {
        break missingId;
      }

      id = R.id.mine_next_button;
      Button mineNextButton = ViewBindings.findChildViewById(rootView, id);
      if (mineNextButton == null) {
        break missingId;
      }

      id = R.id.mine_phone_edit_text;
      MobileEditText2 minePhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (minePhoneEditText == null) {
        break missingId;
      }

      id = R.id.mine_show_phone_text;
      TextView mineShowPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (mineShowPhoneText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other view type fails here with
      // a ClassCastException.
      return new MineActivityChangePhoneBinding((LinearLayout) rootView, mineChangePhoneTitle,
          mineCodeEditText, mineNextButton, minePhoneEditText, mineShowPhoneText);
    }
    // Example: if the title and the code field are found but mine_next_button is not, id still
    // holds R.id.mine_next_button, and the message ends with its full resource name in
    // package:id/mine_next_button form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
