/*
 * Binds the album_fragment_album_grid layout: a FrameLayout root with four ImageButtons
 * (album_filter, album_filter_all, album_filter_picture, album_filter_video), a plain View
 * album_filter_mask and the RecyclerView album_grid_rv. inflate builds the view tree and hands its
 * root to bind; bind resolves the six children in a fixed order and constructs the holder only
 * when all are present. The fields are final and set once in the private constructor, so a binding
 * always refers to the same view objects for its lifetime.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

public final class AlbumFragmentAlbumGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton albumFilter;

  @NonNull
  public final ImageButton albumFilterAll;

  /**
   * Typed only as View, so any view class may carry the album_filter_mask id in the layout.
   */
  @NonNull
  public final View albumFilterMask;

  @NonNull
  public final ImageButton albumFilterPicture;

  @NonNull
  public final ImageButton albumFilterVideo;

  @NonNull
  public final RecyclerView gridList;

  private AlbumFragmentAlbumGridBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton albumFilter, @NonNull ImageButton albumFilterAll,
      @NonNull View albumFilterMask, @NonNull ImageButton albumFilterPicture,
      @NonNull ImageButton albumFilterVideo, @NonNull RecyclerView gridList) {
    this.rootView = rootView;
    this.albumFilter = albumFilter;
    this.albumFilterAll = albumFilterAll;
    this.albumFilterMask = albumFilterMask;
    this.albumFilterPicture = albumFilterPicture;
    this.albumFilterVideo = albumFilterVideo;
    this.gridList = gridList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentAlbumGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFragmentAlbumGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_fragment_album_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentAlbumGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // names the view that was not found; for example, if album_filter_picture is absent, the first
    // three lookups succeed, id is left at album_filter_picture, and album_filter_video and
    // album_grid_rv are never searched.
    missingId: {
      id = R.id.album_filter;
      ImageButton albumFilter = ViewBindings.findChildViewById(rootView, id);
      if (albumFilter == null) {
        break missingId;
      }

      id = R.id.album_filter_all;
      ImageButton albumFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (albumFilterAll == null) {
        break missingId;
      }

      id = R.id.album_filter_mask;
      View albumFilterMask = ViewBindings.findChildViewById(rootView, id);
      if (albumFilterMask == null) {
        break missingId;
      }

      id = R.id.album_filter_picture;
      ImageButton albumFilterPicture = ViewBindings.findChildViewById(rootView, id);
      if (albumFilterPicture == null) {
        break missingId;
      }

      id = R.id.album_filter_video;
      ImageButton albumFilterVideo = ViewBindings.findChildViewById(rootView, id);
      if (albumFilterVideo == null) {
        break missingId;
      }

      id = R.id.album_grid_rv;
      RecyclerView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, otherwise this cast throws ClassCastException.
      return new AlbumFragmentAlbumGridBinding((FrameLayout) rootView, albumFilter, albumFilterAll,
          albumFilterMask, albumFilterPicture, albumFilterVideo, gridList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
