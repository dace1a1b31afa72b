/*
 * Looks up the child views of a ToolbarSearchView by id inside a source view and stores them in
 * the target's fields, then clears those fields again in unbind. The one-argument constructor
 * searches the target itself. unbind may run only once per binding.
 */
package app.selmera.base.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToolbarSearchView_ViewBinding implements Unbinder {
  private ToolbarSearchView target;

  @UiThread
  public ToolbarSearchView_ViewBinding(ToolbarSearchView target) {
    // Passes the target twice, so it both receives the fields and serves as the root searched for
    // each child id.
    this(target, target);
  }

  @UiThread
  public ToolbarSearchView_ViewBinding(ToolbarSearchView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails here, and the quoted field name is used in that
    // failure's message. The typed variants also check the view's class.
    target.toolbarStatusView = Utils.findRequiredView(source, R.id.toolbar_status_view, "field 'toolbarStatusView'");
    target.toolbarAvatarLl = Utils.findRequiredViewAsType(source, R.id.toolbar_avatar_ll, "field 'toolbarAvatarLl'", LinearLayout.class);
    target.toolbarAvatarHs = Utils.findRequiredViewAsType(source, R.id.toolbar_avatar_hs, "field 'toolbarAvatarHs'", HorizontalScrollView.class);
    target.toolbarSearchView = Utils.findRequiredViewAsType(source, R.id.toolbar_search_view, "field 'toolbarSearchView'", SearchWrapView.class);
    target.toolbarRTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_r_txt, "field 'toolbarRTxt'", TextView.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarSearchView target = this.target;
    // The target reference doubles as the "still bound" marker, so a second unbind finds null and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the toolbar's child views be released while the target itself stays
    // alive.
    target.toolbarStatusView = null;
    target.toolbarAvatarLl = null;
    target.toolbarAvatarHs = null;
    target.toolbarSearchView = null;
    target.toolbarRTxt = null;
    target.toolbarShadow = null;
  }
}
