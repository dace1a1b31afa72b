/*
 * Binds the album_fragment_preview_image layout: a FrameLayout root containing an ImageView cover,
 * a FrameLayout extra_info_wrap, a PhotoView, a ProgressBar, a CardView root_view_container and a
 * SubsamplingScaleImageView. bind resolves the six children in the order cover_iv,
 * extra_info_wrap, image_iv, pb, root_view_container, sub_image_iv and creates the holder only
 * after all succeed. The inflate overloads inflate without attaching, optionally add the root to
 * the parent themselves, and then call bind, so every path to an instance goes through the same
 * lookup.
 */
package app.selmera.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.album.R;
import app.selmera.base.view.PhotoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class AlbumFragmentPreviewImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final FrameLayout extraInfoWrap;

  @NonNull
  public final PhotoView imageIv;

  @NonNull
  public final ProgressBar pb;

  /**
   * Distinct from rootView: rootView is the FrameLayout returned by getRoot, while this field is
   * the CardView found beneath it by the root_view_container id.
   */
  @NonNull
  public final CardView rootViewContainer;

  @NonNull
  public final SubsamplingScaleImageView subImageIv;

  private AlbumFragmentPreviewImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView coverIv, @NonNull FrameLayout extraInfoWrap, @NonNull PhotoView imageIv,
      @NonNull ProgressBar pb, @NonNull CardView rootViewContainer,
      @NonNull SubsamplingScaleImageView subImageIv) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.extraInfoWrap = extraInfoWrap;
    this.imageIv = imageIv;
    this.pb = pb;
    this.rootViewContainer = rootViewContainer;
    this.subImageIv = subImageIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFragmentPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_fragment_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentPreviewImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cover_iv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.extra_info_wrap;
      FrameLayout extraInfoWrap = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoWrap == null) {
        break missingId;
      }

      // The image_iv and sub_image_iv ids also appear in the image preview layout's holder, but
      // lookup here is scoped to rootView, so only views inside this layout are matched.
      id = R.id.image_iv;
      PhotoView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.root_view_container;
      CardView rootViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootViewContainer == null) {
        break missingId;
      }

      id = R.id.sub_image_iv;
      SubsamplingScaleImageView subImageIv = ViewBindings.findChildViewById(rootView, id);
      if (subImageIv == null) {
        break missingId;
      }

      return new AlbumFragmentPreviewImageBinding((FrameLayout) rootView, coverIv, extraInfoWrap,
          imageIv, pb, rootViewContainer, subImageIv);
    }
    // On failure the message carries the full resource name of the missing id; a layout without pb
    // fails after the first three lookups succeed and reports package:id/pb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
