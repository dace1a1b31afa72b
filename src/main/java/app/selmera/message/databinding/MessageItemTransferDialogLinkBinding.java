/*
 * Binds message_item_transfer_dialog_link, a LinearLayout root with a single required TextView,
 * link_name_tv, exposed as linkNameText. inflate builds the tree and calls bind, which throws a
 * NullPointerException naming the id if that TextView is absent.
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

public final class MessageItemTransferDialogLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView linkNameText;

  private MessageItemTransferDialogLinkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView linkNameText) {
    this.rootView = rootView;
    this.linkNameText = linkNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemTransferDialogLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemTransferDialogLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching goes through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_item_transfer_dialog_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemTransferDialogLinkBinding bind(@NonNull View rootView) {
    // With one child there is no labeled block; the id is written out directly in both the lookup
    // and the error message.
    TextView linkNameText = ViewBindings.findChildViewById(rootView, R.id.link_name_tv);
    if (linkNameText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.link_name_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new MessageItemTransferDialogLinkBinding((LinearLayout) rootView, linkNameText);
  }
}
