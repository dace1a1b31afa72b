/*
 * Binds message_item_transfer_dialog_text, a LinearLayout root with one required TextView,
 * simple_content_tv, exposed as simpleContentText. inflate builds the view tree and calls bind,
 * which throws a NullPointerException naming simple_content_tv when that view cannot be found.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemTransferDialogTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView simpleContentText;

  private MessageItemTransferDialogTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView simpleContentText) {
    this.rootView = rootView;
    this.simpleContentText = simpleContentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemTransferDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemTransferDialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the addView below attaches, and it throws if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.message_item_transfer_dialog_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemTransferDialogTextBinding bind(@NonNull View rootView) {
    // The found view is cast to TextView at assignment, so a different view type under this id
    // fails with ClassCastException.
    TextView simpleContentText = ViewBindings.findChildViewById(rootView, R.id.simple_content_tv);
    if (simpleContentText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.simple_content_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new MessageItemTransferDialogTextBinding((LinearLayout) rootView, simpleContentText);
  }
}
