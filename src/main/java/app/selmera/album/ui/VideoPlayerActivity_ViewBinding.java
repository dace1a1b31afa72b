/*
 * Binds the player's video view and routes clicks on the parentLL layout to onClickVideo, undoing
 * both on unbind.
 */
package app.selmera.album.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.album.R;
import app.selmera.base.view.PreVideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * Kept so unbind can remove the click listener installed here.
   */
  private View parentLayout;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PreVideoView.class);
    parentLayout = Utils.findRequiredView(source, R.id.parentLL, "method 'onClickVideo'");
    // The debouncing listener drops rapid repeat taps, so onClickVideo does not fire twice in
    // quick succession.
    parentLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    // Removing the listener keeps a late click from reaching the unbound activity.
    parentLayout.setOnClickListener(null);
    parentLayout = null;
  }
}
