/*
 * Binds the message_item_preview_video_view layout, a ConstraintLayout holding image views, text
 * views, a ProgressBar, a SeekBar, an InnerRelativeLayout and a PreVideoView. inflate builds the
 * tree and passes it to bind. bind resolves all twelve children by id and either returns a binding
 * holding every one of them or throws. The binding only keeps references: it sets no state and
 * changes no view.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.InnerRelativeLayout;
import app.selmera.base.view.PreVideoView;
import app.selmera.message.R;

/**
 * Each public field is set once in the constructor and is never null, because bind does not build
 * the object while any child is missing.
 */
public final class MessageItemPreviewVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bigPlayIv;

  @NonNull
  public final InnerRelativeLayout controllerWrap;

  @NonNull
  public final TextView currentTimeTv;

  @NonNull
  public final ImageView failIv;

  @NonNull
  public final ImageView imageIv;

  @NonNull
  public final TextView overdueTip;

  /**
   * Filled from the view with id pb.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pbTv;

  /**
   * Filled from the view with id progress_bar, which must therefore be a SeekBar.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView smallPlayIv;

  @NonNull
  public final TextView totalTimeTv;

  @NonNull
  public final PreVideoView videoView;

  private MessageItemPreviewVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bigPlayIv, @NonNull InnerRelativeLayout controllerWrap,
      @NonNull TextView currentTimeTv, @NonNull ImageView failIv, @NonNull ImageView imageIv,
      @NonNull TextView overdueTip, @NonNull ProgressBar progressBar, @NonNull TextView pbTv,
      @NonNull SeekBar seekBar, @NonNull ImageView smallPlayIv, @NonNull TextView totalTimeTv,
      @NonNull PreVideoView videoView) {
    this.rootView = rootView;
    this.bigPlayIv = bigPlayIv;
    this.controllerWrap = controllerWrap;
    this.currentTimeTv = currentTimeTv;
    this.failIv = failIv;
    this.imageIv = imageIv;
    this.overdueTip = overdueTip;
    this.progressBar = progressBar;
    this.pbTv = pbTv;
    this.seekBar = seekBar;
    this.smallPlayIv = smallPlayIv;
    this.totalTimeTv = totalTimeTv;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPreviewVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_* attributes on the XML root are ignored by LayoutInflater and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPreviewVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; when attachToParent is true the
    // view is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.message_item_preview_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPreviewVideoViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first child not
    // found; children after it are never looked up.
    missingId: {
      id = R.id.big_play_iv;
      ImageView bigPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (bigPlayIv == null) {
        break missingId;
      }

      id = R.id.controller_wrap;
      InnerRelativeLayout controllerWrap = ViewBindings.findChildViewById(rootView, id);
      if (controllerWrap == null) {
        break missingId;
      }

      id = R.id.current_time_tv;
      TextView currentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeTv == null) {
        break missingId;
      }

      id = R.id.fail_iv;
      ImageView failIv = ViewBindings.findChildViewById(rootView, id);
      if (failIv == null) {
        break missingId;
      }

      id = R.id.image_iv;
      ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.overdue_tip;
      TextView overdueTip = ViewBindings.findChildViewById(rootView, id);
      if (overdueTip == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pb_tv;
      TextView pbTv = ViewBindings.findChildViewById(rootView, id);
      if (pbTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The lookup result is cast to the declared type on assignment, so a view with this id that
      // is not a SeekBar fails with ClassCastException instead of reaching the break.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.small_play_iv;
      ImageView smallPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (smallPlayIv == null) {
        break missingId;
      }

      id = R.id.total_time_tv;
      TextView totalTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTv == null) {
        break missingId;
      }

      id = R.id.video_view;
      PreVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only after every child has been found; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new MessageItemPreviewVideoViewBinding((ConstraintLayout) rootView, bigPlayIv,
          controllerWrap, currentTimeTv, failIv, imageIv, overdueTip, progressBar, pbTv, seekBar,
          smallPlayIv, totalTimeTv, videoView);
    }
    // The reported name is the full resource name, for example "app.selmera.message:id/video_view",
    // not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
