/*
 * Holds typed references to five child views (an avatar image, a content frame, a
 * LoadingSmallView, a status image and a timestamp text) under a ConstraintLayout root. inflate
 * creates the layout and hands its root to bind, which resolves each child by ID in a fixed order
 * and builds the holder only when all five are present. Callers then read the public final fields
 * directly, and nothing is looked up again after construction.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.LoadingSmallView;
import app.selmera.message.R;

public final class MessageNewChatItemReceiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final FrameLayout contentFl;

  @NonNull
  public final LoadingSmallView loadingIv;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final TextView timestampTv;

  /**
   * Private, so bind is the only caller and an instance always has all five views.
   */
  private MessageNewChatItemReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIv, @NonNull FrameLayout contentFl,
      @NonNull LoadingSmallView loadingIv, @NonNull ImageView statusIv,
      @NonNull TextView timestampTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contentFl = contentFl;
    this.loadingIv = loadingIv;
    this.statusIv = statusIv;
    this.timestampTv = timestampTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNewChatItemReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNewChatItemReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params from the
    // parent; with attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.message_new_chat_item_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNewChatItemReceiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run avatarIv, contentFl, loadingIv, statusIv, timestampTv; if both contentFl and
    // statusIv are absent, id still holds contentFl when the block exits, so only that one is
    // reported.
    missingId: {
      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contentFl;
      FrameLayout contentFl = ViewBindings.findChildViewById(rootView, id);
      if (contentFl == null) {
        break missingId;
      }

      id = R.id.loadingIv;
      LoadingSmallView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.statusIv;
      ImageView statusIv = ViewBindings.findChildViewById(rootView, id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.timestampTv;
      TextView timestampTv = ViewBindings.findChildViewById(rootView, id);
      if (timestampTv == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      return new MessageNewChatItemReceiveBinding((ConstraintLayout) rootView, avatarIv, contentFl,
          loadingIv, statusIv, timestampTv);
    }
    // getResourceName gives the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
