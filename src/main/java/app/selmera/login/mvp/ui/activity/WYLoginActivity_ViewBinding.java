/*
 * Binds the activity's five views by id and clears them again later. The one-argument constructor
 * searches the window's decor view. Each lookup must find a view of the expected type, and unbind
 * sets the fields to null and rejects a second call.
 */
package app.selmera.login.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.login.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class WYLoginActivity_ViewBinding implements Unbinder {
  private WYLoginActivity target;

  @UiThread
  public WYLoginActivity_ViewBinding(WYLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WYLoginActivity_ViewBinding(WYLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type, and its
    // error message uses the quoted field name.
    target.facebookView = Utils.findRequiredViewAsType(source, R.id.facebookView, "field 'facebookView'", LinearLayout.class);
    target.googleView = Utils.findRequiredViewAsType(source, R.id.googleView, "field 'googleView'", LinearLayout.class);
    target.moreOptionTv = Utils.findRequiredViewAsType(source, R.id.moreOptionTv, "field 'moreOptionTv'", TextView.class);
    target.loginAgreeHint = Utils.findRequiredViewAsType(source, R.id.loginAgreeHint, "field 'loginAgreeHint'", TextView.class);
    target.pagView = Utils.findRequiredViewAsType(source, R.id.pag_view, "field 'pagView'", PAGView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WYLoginActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookView = null;
    target.googleView = null;
    target.moreOptionTv = null;
    target.loginAgreeHint = null;
    target.pagView = null;
  }
}
