/*
 * Binds the grid activity's RecyclerView field to the view with its id. The one-argument
 * constructor searches the window's decor view. unbind clears the field and the held activity, so
 * a second unbind throws.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewGridChatAlbumActivity_ViewBinding implements Unbinder {
  private PreviewGridChatAlbumActivity target;

  @UiThread
  public PreviewGridChatAlbumActivity_ViewBinding(PreviewGridChatAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewGridChatAlbumActivity_ViewBinding(PreviewGridChatAlbumActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // field is non-null once construction succeeds.
    target.imageListRv = Utils.findRequiredViewAsType(source, R.id.image_list_rv, "field 'imageListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewGridChatAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageListRv = null;
  }
}
