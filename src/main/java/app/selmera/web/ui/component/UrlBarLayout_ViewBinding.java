/*
 * Binds UrlBarLayout's five view fields by id from a source view and clears them on unbind; the
 * layout creates it through ButterKnife.bind and releases it when detached from the window.
 */
package app.selmera.web.ui.component;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.web.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UrlBarLayout_ViewBinding implements Unbinder {
  private UrlBarLayout target;

  @UiThread
  public UrlBarLayout_ViewBinding(UrlBarLayout target) {
    this(target, target);
  }

  @UiThread
  public UrlBarLayout_ViewBinding(UrlBarLayout target, View source) {
    this.target = target;

    // Each lookup fails immediately if its id is absent or the view has another type, so the url
    // bar layout must contain all five views.
    target.mUrlBar = Utils.findRequiredViewAsType(source, R.id.url_bar, "field 'mUrlBar'", ConstraintLayout.class);
    target.mUrlTv = Utils.findRequiredViewAsType(source, R.id.url_tv, "field 'mUrlTv'", TextView.class);
    target.mLoadBtn = Utils.findRequiredViewAsType(source, R.id.load_ib, "field 'mLoadBtn'", ImageButton.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'mShareBtn'", ImageButton.class);
    target.mSendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'mSendTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UrlBarLayout target = this.target;
    // A second unbind throws, which is why UrlBarLayout sets its unbinder to null after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, UrlBarLayout methods that touch these fields, such as setUrl or showMenu, must
    // not run.
    target.mUrlBar = null;
    target.mUrlTv = null;
    target.mLoadBtn = null;
    target.mShareBtn = null;
    target.mSendTv = null;
  }
}
