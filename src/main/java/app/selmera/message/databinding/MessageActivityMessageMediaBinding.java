/*
 * Binds the message_activity_message_media layout: a ConstraintLayout root holding a RecyclerView,
 * delete and download image buttons, and a Group named bottomBar. inflate builds the tree and
 * calls bind. bind resolves the four views in order and either returns a binding holding all of
 * them or throws, naming the first missing ID. The fields are final, so a binding keeps the views
 * it was built with.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageActivityMessageMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references by ID,
   * rather than to a container of its own.
   */
  @NonNull
  public final Group bottomBar;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final RecyclerView list;

  private MessageActivityMessageMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group bottomBar, @NonNull ImageButton deleteButton,
      @NonNull ImageButton downloadButton, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityMessageMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityMessageMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.message_activity_message_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityMessageMediaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // The IDs carry a message_media_ prefix that the field names drop, for example
      // message_media_delete for deleteButton.
      id = R.id.message_media_bottom_bar;
      Group bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.message_media_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.message_media_download;
      ImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.message_media_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MessageActivityMessageMediaBinding((ConstraintLayout) rootView, bottomBar,
          deleteButton, downloadButton, list);
    }
    // Worked case: if message_media_download is absent, bottomBar and deleteButton were already
    // found and are discarded, and the message names download, not list, because the lookup
    // stopped there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
