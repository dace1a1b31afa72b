/*
 * Connects a MediaPreview to its child views. The constructor looks up the image view and play
 * button, failing if either is missing or has the wrong type. It routes play-button clicks through
 * a debouncing listener to onViewClicked. unbind undoes all of this once, clearing the fields and
 * the click listener.
 */
package app.selmera.album.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.album.R;
import app.selmera.base.view.PhotoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MediaPreview_ViewBinding implements Unbinder {
  private MediaPreview target;

  private View videoPlayIbView;

  @UiThread
  public MediaPreview_ViewBinding(MediaPreview target) {
    // Uses the preview itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public MediaPreview_ViewBinding(final MediaPreview target, View source) {
    this.target = target;

    View view;
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.video_play_ib, "field 'videoPlayIb' and method 'onViewClicked'");
    target.videoPlayIb = Utils.castView(view, R.id.video_play_ib, "field 'videoPlayIb'", ImageButton.class);
    videoPlayIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MediaPreview target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.videoPlayIb = null;

    videoPlayIbView.setOnClickListener(null);
    videoPlayIbView = null;
  }
}
