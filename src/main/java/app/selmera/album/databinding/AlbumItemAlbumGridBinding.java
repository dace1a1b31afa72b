/*
 * Binds the album_item_album_grid layout to typed fields, so callers reach its thumbnail, mask,
 * duration and index texts, video marker and select icon without repeated lookups. Either inflate
 * overload builds the view tree and passes it to bind. bind resolves each child id in a fixed
 * order and throws on the first one that is absent, so a returned object always has every field
 * set. The object holds only view references, and the same root is exposed both through getRoot
 * and through the rootLayout field.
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

public final class AlbumItemAlbumGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView albumMask;

  @NonNull
  public final ImageView albumThumbnail;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView indexTv;

  /**
   * Typed as LinearLayout, so the view with id isVideo_tv must be a LinearLayout or a subclass;
   * any other type throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout isVideoTv;

  @NonNull
  public final ImageView selectIv;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private AlbumItemAlbumGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView albumMask,
      @NonNull ImageView albumThumbnail, @NonNull TextView durationTv, @NonNull TextView indexTv,
      @NonNull LinearLayout isVideoTv, @NonNull ImageView selectIv,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.albumMask = albumMask;
    this.albumThumbnail = albumThumbnail;
    this.durationTv = durationTv;
    this.indexTv = indexTv;
    this.isVideoTv = isVideoTv;
    this.selectIv = selectIv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemAlbumGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemAlbumGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are resolved against it, and attaching is
    // done by hand below; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.album_item_album_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemAlbumGridBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a break leaves this block, id still holds
    // the missing view's id. Lookups stop at the first miss: if album_thumbnail is absent, the
    // search for select_iv never runs.
    missingId: {
      id = R.id.album_mask;
      ImageView albumMask = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.index_tv;
      TextView indexTv = ViewBindings.findChildViewById(rootView, id);
      if (indexTv == null) {
        break missingId;
      }

      id = R.id.isVideo_tv;
      LinearLayout isVideoTv = ViewBindings.findChildViewById(rootView, id);
      if (isVideoTv == null) {
        break missingId;
      }

      id = R.id.select_iv;
      ImageView selectIv = ViewBindings.findChildViewById(rootView, id);
      if (selectIv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root throws
      // ClassCastException here, after all six children were already found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      return new AlbumItemAlbumGridBinding(rootLayout, albumMask, albumThumbnail,
          durationTv, indexTv, isVideoTv, selectIv, rootLayout);
    }
    // Converts the numeric id into its full resource name for the message, in the form
    // package:id/duration_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
