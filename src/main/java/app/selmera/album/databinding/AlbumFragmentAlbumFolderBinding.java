/*
 * Binds the album_fragment_album_folder layout, whose FrameLayout root holds one RecyclerView with
 * id album_folder_rv, exposed as albumFolderList. Both inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and pass the root to bind, which checks
 * that the RecyclerView exists before building the holder.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

public final class AlbumFragmentAlbumFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView albumFolderList;

  private AlbumFragmentAlbumFolderBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView albumFolderList) {
    this.rootView = rootView;
    this.albumFolderList = albumFolderList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentAlbumFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload inflates with no parent, so the root gets no layout params from
    // a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFragmentAlbumFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_fragment_album_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentAlbumFolderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.album_folder_rv;
      RecyclerView albumFolderList = ViewBindings.findChildViewById(rootView, id);
      if (albumFolderList == null) {
        break missingId;
      }

      return new AlbumFragmentAlbumFolderBinding((FrameLayout) rootView, albumFolderList);
    }
    // Reached only after a break, with id still holding the lookup that failed; getResourceName
    // turns it into a name of the form package:id/album_folder_rv for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
