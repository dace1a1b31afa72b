/*
 * Binds the album_fragment_image_preview layout, a ConstraintLayout root holding a PhotoView
 * (image_iv) and a SubsamplingScaleImageView (sub_image_iv). Callers inflate through either
 * inflate overload or call bind on an existing root; bind finds both children by id and returns a
 * holder whose fields are all non-null, or throws naming the first id it could not find.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;
import app.selmera.base.view.PhotoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class AlbumFragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field imageView is backed by the image_iv id and subImageView by sub_image_iv, so field
   * names do not mirror the ids directly.
   */
  @NonNull
  public final PhotoView imageView;

  @NonNull
  public final SubsamplingScaleImageView subImageView;

  private AlbumFragmentImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView imageView, @NonNull SubsamplingScaleImageView subImageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subImageView = subImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentImagePreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.image_iv;
      PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sub_image_iv;
      SubsamplingScaleImageView subImageView = ViewBindings.findChildViewById(rootView, id);
      if (subImageView == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the layout's top element is a ConstraintLayout; a
      // different root type fails here with ClassCastException.
      return new AlbumFragmentImagePreviewBinding((ConstraintLayout) rootView, imageView,
          subImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
