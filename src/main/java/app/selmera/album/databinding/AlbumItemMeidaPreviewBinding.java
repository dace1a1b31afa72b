/*
 * Binds the preview layout album_item_meida_preview to its PhotoView and its video play button.
 * inflate builds the tree and forwards it to bind. bind casts the root first, then requires both
 * children, throwing with the resource name of whichever one is absent. The root is stored twice,
 * as rootView for getRoot and as the public rootLayout.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;
import app.selmera.base.view.PhotoView;

public final class AlbumItemMeidaPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * PhotoView comes from app.selmera.base.view, so the view with id image_iv must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView imageView;

  @NonNull
  public final ImageButton videoPlayButton;

  private AlbumItemMeidaPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull PhotoView imageView,
      @NonNull ImageButton videoPlayButton) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.videoPlayButton = videoPlayButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemMeidaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemMeidaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens through the explicit
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.album_item_meida_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemMeidaPreviewBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even when both children exist, unlike the other bindings, which cast
    // last.
    RelativeLayout rootLayout = (RelativeLayout) rootView;
    int id;
    missingId: {
      id = R.id.image_iv;
      PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.video_play_ib;
      ImageButton videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      // The same root object fills both the private rootView and the public rootLayout.
      return new AlbumItemMeidaPreviewBinding(rootLayout, rootLayout, imageView,
          videoPlayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
