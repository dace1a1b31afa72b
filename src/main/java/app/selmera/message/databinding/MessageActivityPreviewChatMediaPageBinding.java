/*
 * Binds the message_activity_preview_chat_media_page layout: a ConstraintLayout root holding a
 * RecyclerView and a ToolbarView. The root is also exposed as container. inflate produces the tree
 * and calls bind, which finds the two children and throws, naming the first missing ID.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.message.R;

public final class MessageActivityPreviewChatMediaPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, so getRoot() and container return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView mediaListRv;

  @NonNull
  public final ToolbarView toolbar;

  private MessageActivityPreviewChatMediaPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView mediaListRv,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.mediaListRv = mediaListRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityPreviewChatMediaPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityPreviewChatMediaPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent set to true then needs it non-null
    // for addView.
    View root = inflater.inflate(R.layout.message_activity_preview_chat_media_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityPreviewChatMediaPageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.mediaListRv;
      RecyclerView mediaListRv = ViewBindings.findChildViewById(rootView, id);
      if (mediaListRv == null) {
        break missingId;
      }

      // Taken from rootView itself rather than looked up, because findChildViewById searches only
      // beneath the root and would not match the root's own ID. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as container, after both child lookups have
      // succeeded.
      return new MessageActivityPreviewChatMediaPageBinding((ConstraintLayout) rootView, container,
          mediaListRv, toolbar);
    }
    // Worked case: if toolbar is absent, mediaListRv and container were already set but are
    // dropped, and the message names the toolbar ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
