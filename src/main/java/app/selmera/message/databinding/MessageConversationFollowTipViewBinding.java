/*
 * Holds the inflated message_conversation_follow_tip_view layout, whose root is a LinearLayout,
 * and exposes its single TextView. Both inflate overloads call bind on the new root, which either
 * returns the holder or throws an exception that names the missing id.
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

public final class MessageConversationFollowTipViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView followTipTv;

  private MessageConversationFollowTipViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView followTipTv) {
    this.rootView = rootView;
    this.followTipTv = followTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationFollowTipViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view comes back detached and no parent layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationFollowTipViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so the returned view is the layout root. Attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_conversation_follow_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationFollowTipViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is the camel-case followTipTv, matching the field name.
      id = R.id.followTipTv;
      TextView followTipTv = ViewBindings.findChildViewById(rootView, id);
      if (followTipTv == null) {
        break missingId;
      }

      // Only one view is required, so the exception below can only name followTipTv. A root that
      // is not a LinearLayout fails this cast instead.
      return new MessageConversationFollowTipViewBinding((LinearLayout) rootView, followTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
