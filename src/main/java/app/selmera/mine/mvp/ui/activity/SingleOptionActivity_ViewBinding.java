/*
 * Finds the toolbar and recycler view of SingleOptionActivity's layout, stores them on the
 * activity, and clears both in unbind. The default constructor looks them up in the decor view, so
 * the content view must be set first.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleOptionActivity_ViewBinding implements Unbinder {
  private SingleOptionActivity target;

  @UiThread
  public SingleOptionActivity_ViewBinding(SingleOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleOptionActivity_ViewBinding(SingleOptionActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, with the field name
    // in the message.
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOptionActivity target = this.target;
    // Guards against unbinding twice, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarView = null;
    target.mRecyclerView = null;
  }
}
