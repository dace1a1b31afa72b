/*
 * Connects the two @BindView fields of ChangeSexActivity to views found under a root view, and
 * clears them on unbind.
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

public class ChangeSexActivity_ViewBinding implements Unbinder {
  private ChangeSexActivity target;

  @UiThread
  public ChangeSexActivity_ViewBinding(ChangeSexActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeSexActivity_ViewBinding(ChangeSexActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type.
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    target.mRecyclerViewList = Utils.findRequiredViewAsType(source, R.id.mine_change_sex_item_list, "field 'mRecyclerViewList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeSexActivity target = this.target;
    // target is nulled just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarView = null;
    target.mRecyclerViewList = null;
  }
}
