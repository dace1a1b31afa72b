/*
 * Binds the message_item_preview_image_view layout: a ConstraintLayout with a PhotoView, a
 * SubsamplingScaleImageView, a ProgressBar with its text, a download image and three other texts.
 * inflate inflates the layout and defers to bind. bind resolves all eight ids in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. Every layout configuration
 * must therefore declare all eight views.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.PhotoView;
import app.selmera.message.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class MessageItemPreviewImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound like every other child, so debug_id must exist in each variant of the layout or bind
   * fails.
   */
  @NonNull
  public final TextView debugId;

  @NonNull
  public final ImageView downloadIv;

  @NonNull
  public final PhotoView imageIv;

  @NonNull
  public final TextView lookTv;

  @NonNull
  public final TextView overdueTip;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView pbTv;

  /**
   * Bound alongside imageIv. Both are non-null together, so code working with either image view
   * can rely on the other being present.
   */
  @NonNull
  public final SubsamplingScaleImageView subImageIv;

  /**
   * Only bind calls this, with each argument already checked for null.
   */
  private MessageItemPreviewImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debugId, @NonNull ImageView downloadIv, @NonNull PhotoView imageIv,
      @NonNull TextView lookTv, @NonNull TextView overdueTip, @NonNull ProgressBar pb,
      @NonNull TextView pbTv, @NonNull SubsamplingScaleImageView subImageIv) {
    this.rootView = rootView;
    this.debugId = debugId;
    this.downloadIv = downloadIv;
    this.imageIv = imageIv;
    this.lookTv = lookTv;
    this.overdueTip = overdueTip;
    this.pb = pb;
    this.pbTv = pbTv;
    this.subImageIv = subImageIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPreviewImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPreviewImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the layout's ConstraintLayout even when
    // parent is given.
    View root = inflater.inflate(R.layout.message_item_preview_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPreviewImageViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, so when several ids are missing, debug_id is reported first.
    missingId: {
      id = R.id.debug_id;
      TextView debugId = ViewBindings.findChildViewById(rootView, id);
      if (debugId == null) {
        break missingId;
      }

      id = R.id.download_iv;
      ImageView downloadIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadIv == null) {
        break missingId;
      }

      id = R.id.image_iv;
      PhotoView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.look_tv;
      TextView lookTv = ViewBindings.findChildViewById(rootView, id);
      if (lookTv == null) {
        break missingId;
      }

      id = R.id.overdue_tip;
      TextView overdueTip = ViewBindings.findChildViewById(rootView, id);
      if (overdueTip == null) {
        break missingId;
      }

      id = R.id.pb;
      // pb must be a ProgressBar in the XML. Another view type fails with ClassCastException at
      // this assignment, not with the missing-view message.
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.pb_tv;
      TextView pbTv = ViewBindings.findChildViewById(rootView, id);
      if (pbTv == null) {
        break missingId;
      }

      id = R.id.sub_image_iv;
      SubsamplingScaleImageView subImageIv = ViewBindings.findChildViewById(rootView, id);
      if (subImageIv == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new MessageItemPreviewImageViewBinding((ConstraintLayout) rootView, debugId, downloadIv,
          imageIv, lookTv, overdueTip, pb, pbTv, subImageIv);
    }
    // id still holds the id whose lookup returned null, and it is converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
