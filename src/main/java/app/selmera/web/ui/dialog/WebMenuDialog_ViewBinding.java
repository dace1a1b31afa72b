/*
 * Binds and clears the three view fields of a WebMenuDialog. The constructor looks up each
 * required view by id in a given root, and unbind nulls the fields again and can run only once.
 */
package app.selmera.web.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.web.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebMenuDialog_ViewBinding implements Unbinder {
  private WebMenuDialog target;

  @UiThread
  public WebMenuDialog_ViewBinding(WebMenuDialog target) {
    // Without an explicit root, views are searched in the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebMenuDialog_ViewBinding(WebMenuDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.mTopMenuList = Utils.findRequiredViewAsType(source, R.id.web_menu_top, "field 'mTopMenuList'", RecyclerView.class);
    target.mBottomList = Utils.findRequiredViewAsType(source, R.id.web_menu_bottom, "field 'mBottomList'", RecyclerView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.web_menu_title, "field 'mTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMenuDialog target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopMenuList = null;
    target.mBottomList = null;
    target.mTitleText = null;
  }
}
