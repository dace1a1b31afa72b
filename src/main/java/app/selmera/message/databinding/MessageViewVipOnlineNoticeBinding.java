/*
 * Gives typed access to the four required views of the message_view_vip_online_notice layout: two
 * ImageViews, a PAGView and a TextView under a ConstraintLayout root. The inflate overloads
 * inflate without attaching, optionally add the root to the parent, and delegate to bind. bind
 * resolves each child by id and fails on the first missing one.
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

import org.libpag.PAGView;

public final class MessageViewVipOnlineNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  /**
   * Typed as PAGView, although the layout id it is found under is backgroundIv.
   */
  @NonNull
  public final PAGView backgroundPag;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView diamondIv;

  private MessageViewVipOnlineNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIv, @NonNull PAGView backgroundPag, @NonNull TextView contentTv,
      @NonNull ImageView diamondIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.backgroundPag = backgroundPag;
    this.contentTv = contentTv;
    this.diamondIv = diamondIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewVipOnlineNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewVipOnlineNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent for layout params only; a true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.message_view_vip_online_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewVipOnlineNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order avatar_iv, backgroundIv, contentTv, diamond_iv. If several are
    // missing, only the first in that order is reported, because id is overwritten just before
    // each lookup.
    missingId: {
      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.backgroundIv;
      PAGView backgroundPag = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPag == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.diamond_iv;
      ImageView diamondIv = ViewBindings.findChildViewById(rootView, id);
      if (diamondIv == null) {
        break missingId;
      }

      // A layout whose root is not a ConstraintLayout fails here with ClassCastException.
      return new MessageViewVipOnlineNoticeBinding((ConstraintLayout) rootView, avatarIv,
          backgroundPag, contentTv, diamondIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
