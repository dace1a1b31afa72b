/*
 * Binds a code input layout holding a delete ImageButton, an EditText and a countdown TextView
 * under a LinearLayout root. inflate loads R.layout.mine_code_input_text and hands the root to
 * bind. bind finds the three views in order, returning an instance or throwing a
 * NullPointerException that names the first missing id.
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

public final class MineCodeInputTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton codeDeleteButton;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final TextView countDownText;

  private MineCodeInputTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton codeDeleteButton, @NonNull EditText codeEditText,
      @NonNull TextView countDownText) {
    this.rootView = rootView;
    this.codeDeleteButton = codeDeleteButton;
    this.codeEditText = codeEditText;
    this.countDownText = countDownText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineCodeInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineCodeInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams. Attachment is deferred to addView so the inflated root
    // is what gets bound.
    View root = inflater.inflate(R.layout.mine_code_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineCodeInputTextBinding bind(@NonNull View rootView) {
    int id;
    // Order is delete button, edit text, countdown text. A break leaves id on the failing step, so
    // a layout lacking the edit text and countdown reports mine_code_edit.
    missingId: {
      id = R.id.mine_code_delete;
      ImageButton codeDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (codeDeleteButton == null) {
        break missingId;
      }

      id = R.id.mine_code_edit;
      EditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.mine_count_down_text;
      TextView countDownText = ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      // The cast assumes the top-level view is a LinearLayout, matching the return type of
      // getRoot.
      return new MineCodeInputTextBinding((LinearLayout) rootView, codeDeleteButton, codeEditText,
          countDownText);
    }
    // Reached only after a break. The numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
