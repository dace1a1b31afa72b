/*
 * Wires the image preview activity's toolbar, ViewPager2 and root RelativeLayout from the layout
 * into its fields, and clears them again on unbind. Each lookup fails at bind time if the id is
 * absent or the view has another type.
 */
package app.selmera.album.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.album.R;
import app.selmera.base.view.ToolbarView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the content
    // view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    target.mediaListVp = Utils.findRequiredViewAsType(source, R.id.mediaListVp, "field 'mediaListVp'", ViewPager2.class);
    target.parentContainerRl = Utils.findRequiredViewAsType(source, R.id.parentContainerRl, "field 'parentContainerRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // The target is cleared before the fields, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarView = null;
    target.mediaListVp = null;
    target.parentContainerRl = null;
  }
}
