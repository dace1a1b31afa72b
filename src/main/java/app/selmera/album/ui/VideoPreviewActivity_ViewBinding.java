/*
 * Looks up the preview activity's toolbar, video view, container, done button and two layouts,
 * assigns each to its field, and clears all six on unbind. A missing id or a view of the wrong
 * type makes binding fail at once instead of leaving a null field.
 */
package app.selmera.album.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.album.R;
import app.selmera.base.view.PreVideoView;
import app.selmera.base.view.ToolbarView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.target = target;

    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PreVideoView.class);
    // container and parentLL are the pair later handed to the gesture helper in setupGesture.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", TextView.class);
    target.parentLL = Utils.findRequiredViewAsType(source, R.id.parentLL, "field 'parentLL'", LinearLayout.class);
    target.btnWrap = Utils.findRequiredViewAsType(source, R.id.btnWrap, "field 'btnWrap'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // Unbinding a second time throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarView = null;
    target.videoView = null;
    target.container = null;
    target.doneBtn = null;
    target.parentLL = null;
    target.btnWrap = null;
  }
}
