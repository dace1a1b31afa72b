/*
 * Binds the message_conversation_strange_pair_view layout, which holds two TextViews and two
 * CircleImageViews named myAvatarIv and peerAvatarIv. inflate creates the view tree and bind fills
 * the four fields from it, checking meetTip, meetTip2, myAvatarIv and peerAvatarIv in that order.
 * The resulting holder keeps fixed references, so it stays tied to the one root it was built on.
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

import app.selmera.base.view.CircleImageView;
import app.selmera.message.R;

public final class MessageConversationStrangePairViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView meetTip;

  @NonNull
  public final TextView meetTip2;

  /**
   * A CircleImageView from app.selmera.base.view, so the view under R.id.myAvatarIv must be that
   * class for the assignment in bind to hold.
   */
  @NonNull
  public final CircleImageView myAvatarIv;

  @NonNull
  public final CircleImageView peerAvatarIv;

  private MessageConversationStrangePairViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView meetTip, @NonNull TextView meetTip2, @NonNull CircleImageView myAvatarIv,
      @NonNull CircleImageView peerAvatarIv) {
    this.rootView = rootView;
    this.meetTip = meetTip;
    this.meetTip2 = meetTip2;
    this.myAvatarIv = myAvatarIv;
    this.peerAvatarIv = peerAvatarIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationStrangePairViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationStrangePairViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the root itself, then attaches by hand when asked.
    // That path needs a non-null parent.
    View root = inflater.inflate(R.layout.message_conversation_strange_pair_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationStrangePairViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.meetTip;
      TextView meetTip = ViewBindings.findChildViewById(rootView, id);
      if (meetTip == null) {
        break missingId;
      }

      id = R.id.meetTip2;
      TextView meetTip2 = ViewBindings.findChildViewById(rootView, id);
      if (meetTip2 == null) {
        break missingId;
      }

      // The avatar lookups come after both tips, so a layout missing meetTip2 and an avatar
      // reports meetTip2.
      id = R.id.myAvatarIv;
      CircleImageView myAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (myAvatarIv == null) {
        break missingId;
      }

      id = R.id.peerAvatarIv;
      CircleImageView peerAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (peerAvatarIv == null) {
        break missingId;
      }

      // All four views were found at this point. The cast needs the layout's root element to be a
      // ConstraintLayout.
      return new MessageConversationStrangePairViewBinding((ConstraintLayout) rootView, meetTip,
          meetTip2, myAvatarIv, peerAvatarIv);
    }
    // getResourceName returns the package:type/entry form, so the exception points at the exact id
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
