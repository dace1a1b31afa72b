/*
 * Wraps the crop-photo layout and exposes its views as typed fields. The inflate methods build the
 * layout and then hand the root to bind. bind looks up each child view by id in a fixed order, and
 * the first one it cannot find stops it with a NullPointerException that names that id. The root
 * view is stored both as rootView and as mContentView, so the layout root must be a
 * RelativeLayout.
 */
package app.selmera.mediaeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mediaeditor.R;
import app.ypx.imagepicker.widget.cropimage.CropImageView;
import app.ypx.imagepicker.widget.cropimage.MaskView;

public final class MediaEditorActivityCropPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomMask;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final FrameLayout mCropPanel;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout mContentView;

  @NonNull
  public final MaskView maskView;

  @NonNull
  public final View topMask;

  private MediaEditorActivityCropPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomMask, @NonNull TextView cancel, @NonNull TextView confirm,
      @NonNull CropImageView cropView, @NonNull FrameLayout mCropPanel,
      @NonNull RelativeLayout mContentView, @NonNull MaskView maskView, @NonNull View topMask) {
    this.rootView = rootView;
    this.bottomMask = bottomMask;
    this.cancel = cancel;
    this.confirm = confirm;
    this.cropView = cropView;
    this.mCropPanel = mCropPanel;
    this.mContentView = mContentView;
    this.maskView = maskView;
    this.topMask = topMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaEditorActivityCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaEditorActivityCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned view is the layout
    // root and not the parent. It is attached by hand only when asked, and in that case parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.media_editor_activity_crop_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaEditorActivityCropPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A break out of this labeled block therefore leaves id
    // holding the first view that is missing, and the message below reports it.
    missingId: {
      id = R.id.bottom_mask;
      View bottomMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cropView;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.mCropPanel;
      FrameLayout mCropPanel = ViewBindings.findChildViewById(rootView, id);
      if (mCropPanel == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      RelativeLayout mContentView = (RelativeLayout) rootView;

      id = R.id.mask_view;
      MaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.top_mask;
      View topMask = ViewBindings.findChildViewById(rootView, id);
      if (topMask == null) {
        break missingId;
      }

      return new MediaEditorActivityCropPhotoBinding((RelativeLayout) rootView, bottomMask, cancel,
          confirm, cropView, mCropPanel, mContentView, maskView, topMask);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
