/*
 * Binds the views of an ItemPreviewVideoView layout to the target's fields, routes clicks on three
 * of them to the target's handlers, and undoes all of this in unbind. The two-argument constructor
 * does each lookup once, in order. A missing id or a view of the wrong type makes Utils throw, so
 * the layout must contain all twelve views. The click listeners are debouncing listeners, and the
 * views that carry them are kept in the Ref fields so unbind can detach the listeners after it has
 * released the target.
 */
package app.selmera.message.components.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.InnerRelativeLayout;
import app.selmera.base.view.PreVideoView;
import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ItemPreviewVideoView_ViewBinding implements Unbinder {
  /**
   * Bound instance. unbind sets it to null and uses that null to reject a second unbind call.
   */
  private ItemPreviewVideoView target;

  /**
   * Views that receive click listeners are held here because unbind nulls the target's fields
   * before it removes the listeners.
   */
  private View videoViewRef;

  private View bigPlayViewRef;

  private View failViewRef;

  @UiThread
  public ItemPreviewVideoView_ViewBinding(ItemPreviewVideoView target) {
    // Uses the target itself as the root to search, because the bound children live inside it.
    this(target, target);
  }

  @UiThread
  public ItemPreviewVideoView_ViewBinding(final ItemPreviewVideoView target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, so the same reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onVideoViewClicked'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", PreVideoView.class);
    videoViewRef = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls
    // onVideoViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoViewClicked(p0);
      }
    });
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
    target.smallPlayIv = Utils.findRequiredViewAsType(source, R.id.small_play_iv, "field 'smallPlayIv'", ImageView.class);
    // The progress field is typed SeekBar here, while pb below is a plain ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", SeekBar.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTv'", TextView.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.controllerWrap = Utils.findRequiredViewAsType(source, R.id.controller_wrap, "field 'controllerWrap'", InnerRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.big_play_iv, "field 'bigPlayIv' and method 'onVideoPlayClicked'");
    target.bigPlayIv = Utils.castView(view, R.id.big_play_iv, "field 'bigPlayIv'", ImageView.class);
    bigPlayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlayClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fail_iv, "field 'failIv' and method 'onViewClicked'");
    target.failIv = Utils.castView(view, R.id.fail_iv, "field 'failIv'", ImageView.class);
    failViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.pbTv = Utils.findRequiredViewAsType(source, R.id.pb_tv, "field 'pbTv'", TextView.class);
    target.overdueTip = Utils.findRequiredViewAsType(source, R.id.overdue_tip, "field 'overdueTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPreviewVideoView target = this.target;
    // A second unbind fails fast here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are cleared; the local copy is still used to null
    // them.
    this.target = null;

    target.videoView = null;
    target.imageIv = null;
    target.smallPlayIv = null;
    target.progressBar = null;
    target.totalTimeTv = null;
    target.currentTimeTv = null;
    target.controllerWrap = null;
    target.bigPlayIv = null;
    target.failIv = null;
    target.pb = null;
    target.pbTv = null;
    target.overdueTip = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the target.
    videoViewRef.setOnClickListener(null);
    videoViewRef = null;
    bigPlayViewRef.setOnClickListener(null);
    bigPlayViewRef = null;
    failViewRef.setOnClickListener(null);
    failViewRef = null;
  }
}
