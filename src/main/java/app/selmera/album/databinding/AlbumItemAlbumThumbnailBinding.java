/*
 * Binds the album_item_album_thumbnail layout, which uses the same ids album_mask,
 * album_thumbnail, duration_tv and isVideo_tv as the grid item binding but has no index_tv or
 * select_iv. The two inflate overloads create the tree and pass it to bind. bind searches the four
 * ids in order and either returns a fully populated holder or throws, naming the first id it could
 * not find. rootView and rootLayout end up as the same RelativeLayout.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;

public final class AlbumItemAlbumThumbnailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so album_mask may be any view type in this layout, unlike the grid
   * binding, where it must be an ImageView.
   */
  @NonNull
  public final View albumMask;

  @NonNull
  public final ImageView albumThumbnail;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final LinearLayout isVideoTv;

  @NonNull
  public final RelativeLayout rootLayout;

  private AlbumItemAlbumThumbnailBinding(@NonNull RelativeLayout rootView, @NonNull View albumMask,
      @NonNull ImageView albumThumbnail, @NonNull TextView durationTv,
      @NonNull LinearLayout isVideoTv, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.albumMask = albumMask;
    this.albumThumbnail = albumThumbnail;
    this.durationTv = durationTv;
    this.isVideoTv = isVideoTv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemAlbumThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemAlbumThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches this with a null parent, so the root gets no
    // parent-derived layout params; passing true for attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.album_item_album_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemAlbumThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: with both album_mask and duration_tv missing, the
      // exception names album_mask, because the search stops there.
      id = R.id.album_mask;
      View albumMask = ViewBindings.findChildViewById(rootView, id);
      if (albumMask == null) {
        break missingId;
      }

      id = R.id.album_thumbnail;
      ImageView albumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (albumThumbnail == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.isVideo_tv;
      LinearLayout isVideoTv = ViewBindings.findChildViewById(rootView, id);
      if (isVideoTv == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; the single cast value fills both rootView and rootLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      return new AlbumItemAlbumThumbnailBinding(rootLayout, albumMask,
          albumThumbnail, durationTv, isVideoTv, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
