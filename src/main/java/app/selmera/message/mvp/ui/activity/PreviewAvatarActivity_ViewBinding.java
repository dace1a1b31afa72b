/*
 * Finds the PhotoView in the given view, by default the window's decor view, and assigns it to
 * imageIv; unbind clears that field and throws IllegalStateException if called a second time.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.PhotoView;
import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewAvatarActivity_ViewBinding implements Unbinder {
  private PreviewAvatarActivity activity;

  @UiThread
  public PreviewAvatarActivity_ViewBinding(PreviewAvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewAvatarActivity_ViewBinding(PreviewAvatarActivity target, View source) {
    this.activity = target;

    // Fails with an error naming imageIv if the view is missing or is not a PhotoView.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewAvatarActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.imageIv = null;
  }
}
