/*
 * Binds the album_item_album_folder layout: a RelativeLayout root with a TextView album_count, a
 * RoundImageView album_cover and a TextView album_name. inflate creates the view tree, optionally
 * attaches it to parent, and hands the root to bind, which resolves the three children in that
 * order and creates the holder only when all three exist. An instance thus holds non-null
 * references to the same views for as long as it lives.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;
import app.selmera.base.view.RoundImageView;

public final class AlbumItemAlbumFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * albumCount and albumName are both TextViews, so swapping their ids in the layout would still
   * bind without error.
   */
  @NonNull
  public final TextView albumCount;

  @NonNull
  public final RoundImageView albumCover;

  @NonNull
  public final TextView albumName;

  private AlbumItemAlbumFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView albumCount, @NonNull RoundImageView albumCover,
      @NonNull TextView albumName) {
    this.rootView = rootView;
    this.albumCount = albumCount;
    this.albumCover = albumCover;
    this.albumName = albumName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemAlbumFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemAlbumFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_item_album_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemAlbumFolderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.album_count;
      TextView albumCount = ViewBindings.findChildViewById(rootView, id);
      if (albumCount == null) {
        break missingId;
      }

      id = R.id.album_cover;
      RoundImageView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }

      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      // Casting requires a RelativeLayout root; the found views are passed in the constructor's
      // parameter order of count, cover, name.
      return new AlbumItemAlbumFolderBinding((RelativeLayout) rootView, albumCount, albumCover,
          albumName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
