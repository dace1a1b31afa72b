/*
 * Wraps the inflated message_conversation_expression_item layout and exposes its two ImageViews as
 * fields, so callers need no repeated id lookups. Both inflate overloads end in bind, which finds
 * each required view under the root and then either builds the holder or throws. Once a holder is
 * built, every field is non-null and fixed to that one root.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageConversationExpressionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.expression_del_iv, which is the first id bind checks.
   */
  @NonNull
  public final ImageView expressionDelIv;

  @NonNull
  public final ImageView expressionIv;

  private MessageConversationExpressionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expressionDelIv, @NonNull ImageView expressionIv) {
    this.rootView = rootView;
    this.expressionDelIv = expressionDelIv;
    this.expressionIv = expressionIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationExpressionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout
    // size attributes are not applied until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationExpressionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the layout root for bind to search; with
    // true it would return the parent. Attaching is done by addView, so attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.message_conversation_expression_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationExpressionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.expression_del_iv;
      ImageView expressionDelIv = ViewBindings.findChildViewById(rootView, id);
      if (expressionDelIv == null) {
        break missingId;
      }

      id = R.id.expression_iv;
      ImageView expressionIv = ViewBindings.findChildViewById(rootView, id);
      if (expressionIv == null) {
        break missingId;
      }

      // The layout's root element must itself be a ConstraintLayout, or this cast throws
      // ClassCastException after both lookups succeed.
      return new MessageConversationExpressionItemBinding((ConstraintLayout) rootView,
          expressionDelIv, expressionIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only the expression_del_iv view is present, id still holds
    // R.id.expression_iv and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
