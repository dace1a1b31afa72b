/*
 * Holds three ImageViews and a TextView found under a ConstraintLayout root: avatarIv,
 * backgroundIv, contentTv and giftIv. Every instance comes from bind, which inflate calls with the
 * freshly inflated root. bind tries the IDs in order and either builds the holder or throws
 * NullPointerException with the resource name of the first one absent. The fields are final and
 * public, so callers read them directly.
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

public final class MessageViewPresentGiftNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView giftIv;

  /**
   * Private, with fields assigned once, so a holder always refers to the views it was built with.
   */
  private MessageViewPresentGiftNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIv, @NonNull ImageView backgroundIv, @NonNull TextView contentTv,
      @NonNull ImageView giftIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.backgroundIv = backgroundIv;
    this.contentTv = contentTv;
    this.giftIv = giftIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewPresentGiftNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewPresentGiftNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps inflate's return value as the layout root while
    // still using the parent for layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.message_view_present_gift_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewPresentGiftNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.backgroundIv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.gift_iv;
      ImageView giftIv = ViewBindings.findChildViewById(rootView, id);
      if (giftIv == null) {
        break missingId;
      }

      // Runs only once all four are found; a root that is not a ConstraintLayout throws
      // ClassCastException at the cast.
      return new MessageViewPresentGiftNoticeBinding((ConstraintLayout) rootView, avatarIv,
          backgroundIv, contentTv, giftIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
