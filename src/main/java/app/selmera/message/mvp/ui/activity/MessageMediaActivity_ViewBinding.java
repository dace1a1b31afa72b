/*
 * Finds the media list and both action buttons in the given view, by default the window's decor
 * view, and assigns them to the activity's fields; findRequiredViewAsType fails when a view is
 * missing or of another type. unbind nulls those fields and may run once, a second call throwing
 * IllegalStateException.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageMediaActivity_ViewBinding implements Unbinder {
  private MessageMediaActivity activity;

  @UiThread
  public MessageMediaActivity_ViewBinding(MessageMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageMediaActivity_ViewBinding(MessageMediaActivity target, View source) {
    this.activity = target;

    // The quoted field name is used only in the error message if the lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_media_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mDeleteMessage = Utils.findRequiredViewAsType(source, R.id.message_media_delete, "field 'mDeleteMessage'", ImageButton.class);
    target.mDownLoadMessage = Utils.findRequiredViewAsType(source, R.id.message_media_download, "field 'mDownLoadMessage'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMediaActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mRecyclerView = null;
    target.mDeleteMessage = null;
    target.mDownLoadMessage = null;
  }
}
