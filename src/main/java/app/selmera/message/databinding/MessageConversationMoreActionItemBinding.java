/*
 * Binds the message_conversation_more_action_item layout: a LottieAnimationView and a TextView
 * under a ConstraintLayout root. The inflate overloads inflate the layout and hand the root to
 * bind, which checks iv and then tv and builds the holder only when both exist.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

import com.airbnb.lottie.LottieAnimationView;

public final class MessageConversationMoreActionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LottieAnimationView rather than a plain ImageView, so callers get the Lottie animation API
   * directly from the binding.
   */
  @NonNull
  public final LottieAnimationView iv;

  @NonNull
  public final TextView tv;

  private MessageConversationMoreActionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView iv, @NonNull TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationMoreActionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationMoreActionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a non-null parent still supplies layout params for the root
    // without adding it. With true, addView attaches the root after inflation.
    View root = inflater.inflate(R.layout.message_conversation_more_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationMoreActionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv;
      LottieAnimationView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // Reached only when iv was found. A missing tv leaves id at R.id.tv for the message below.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Otherwise it throws
      // even though both child views exist.
      return new MessageConversationMoreActionItemBinding((ConstraintLayout) rootView, iv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
