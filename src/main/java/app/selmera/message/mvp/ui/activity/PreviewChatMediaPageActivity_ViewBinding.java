/*
 * Connects the preview activity's three view fields to its layout. The constructor looks up the
 * list, the parent constraint layout and the toolbar by id, searching the window's decor view by
 * default, and assigns them straight into the activity's package-private fields. unbind clears
 * those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.view.ToolbarView;
import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewChatMediaPageActivity_ViewBinding implements Unbinder {
  private PreviewChatMediaPageActivity target;

  @UiThread
  public PreviewChatMediaPageActivity_ViewBinding(PreviewChatMediaPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewChatMediaPageActivity_ViewBinding(PreviewChatMediaPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when a view is missing or has
    // another type.
    target.mediaListRv = Utils.findRequiredViewAsType(source, R.id.mediaListRv, "field 'mediaListRv'", RecyclerView.class);
    target.parentCl = Utils.findRequiredViewAsType(source, R.id.parent_cl, "field 'parentCl'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewChatMediaPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaListRv = null;
    target.parentCl = null;
    target.toolbar = null;
  }
}
