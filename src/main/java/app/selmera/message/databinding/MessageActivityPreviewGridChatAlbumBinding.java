/*
 * Binds the views of a layout whose top view is a LinearLayout holding one RecyclerView, so
 * callers use that list as a typed field instead of searching by id. Both inflate overloads end in
 * bind, and bind is the only path to an instance.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageActivityPreviewGridChatAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageListRv;

  private MessageActivityPreviewGridChatAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView imageListRv) {
    this.rootView = rootView;
    this.imageListRv = imageListRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityPreviewGridChatAlbumBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityPreviewGridChatAlbumBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true the inflater would return
    // the parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.message_activity_preview_grid_chat_album, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityPreviewGridChatAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_list_rv;
      RecyclerView imageListRv = ViewBindings.findChildViewById(rootView, id);
      if (imageListRv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new MessageActivityPreviewGridChatAlbumBinding((LinearLayout) rootView, imageListRv);
    }
    // getResourceName turns the numeric id into its full name, so the message ends with something
    // like package:id/image_list_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
