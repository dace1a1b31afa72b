/*
 * Assigns the six @BindView fields of FontActivity from views under a root view, and sets them
 * back to null on unbind.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FontActivity_ViewBinding implements Unbinder {
  private FontActivity target;

  @UiThread
  public FontActivity_ViewBinding(FontActivity target) {
    // The decor view is the lookup root, so the layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontActivity_ViewBinding(FontActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    target.mRecyclerViewList = Utils.findRequiredViewAsType(source, R.id.mine_font_item_list, "field 'mRecyclerViewList'", RecyclerView.class);
    target.mPreviewOne = Utils.findRequiredViewAsType(source, R.id.mine_font_preview_text_one, "field 'mPreviewOne'", TextView.class);
    target.mPreviewTwo = Utils.findRequiredViewAsType(source, R.id.mine_font_preview_text_two, "field 'mPreviewTwo'", TextView.class);
    // The avatar ids must resolve to CircleImageView in the layout, or the typed lookup fails.
    target.mMyAvatarView = Utils.findRequiredViewAsType(source, R.id.font_my_avatar, "field 'mMyAvatarView'", CircleImageView.class);
    target.mOtherAvatarView = Utils.findRequiredViewAsType(source, R.id.font_other_avatar, "field 'mOtherAvatarView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontActivity target = this.target;
    // Unbind works once; the target reference is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released along with the activity.
    target.toolbarView = null;
    target.mRecyclerViewList = null;
    target.mPreviewOne = null;
    target.mPreviewTwo = null;
    target.mMyAvatarView = null;
    target.mOtherAvatarView = null;
  }
}
