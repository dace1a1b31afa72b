/*
 * Binds the message_conversation_system_view layout: a content TextView and an ImageView under a
 * ConstraintLayout root. bind finds both views under the root before building the holder, and
 * throws with the resource name of the first one that is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageConversationSystemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name differs from the id: contentText is found by R.id.systemContentTv, so searching
   * the layout for contentText will not find it.
   */
  @NonNull
  public final TextView contentText;

  /**
   * Likewise found by R.id.systemWarnIv, which is checked after systemContentTv.
   */
  @NonNull
  public final ImageView warnIcon;

  private MessageConversationSystemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull ImageView warnIcon) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.warnIcon = warnIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationSystemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationSystemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own root view, which bind needs in
    // order to find the two children.
    View root = inflater.inflate(R.layout.message_conversation_system_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationSystemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.systemContentTv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.systemWarnIv;
      ImageView warnIcon = ViewBindings.findChildViewById(rootView, id);
      if (warnIcon == null) {
        break missingId;
      }

      // Both lookups succeeded. A root other than a ConstraintLayout throws ClassCastException at
      // this cast.
      return new MessageConversationSystemViewBinding((ConstraintLayout) rootView, contentText,
          warnIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
