/*
 * Wraps the message_item_phrase_dialog layout, a LinearLayout root holding a single TextView with
 * id item_tv. Callers create it through inflate, or through bind on an existing view, and then
 * read itemTv. A layout without item_tv makes bind throw a NullPointerException naming that id.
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

public final class MessageItemPhraseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTv;

  private MessageItemPhraseDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTv) {
    this.rootView = rootView;
    this.itemTv = itemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPhraseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPhraseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_phrase_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPhraseDialogBinding bind(@NonNull View rootView) {
    // With only one child, the missing-id check is a plain if rather than a labeled block, but the
    // outcome matches the other bindings.
    int id = R.id.item_tv;
    TextView itemTv = ViewBindings.findChildViewById(rootView, id);
    if (itemTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a LinearLayout, or this cast throws ClassCastException.
    return new MessageItemPhraseDialogBinding((LinearLayout) rootView, itemTv);
  }
}
