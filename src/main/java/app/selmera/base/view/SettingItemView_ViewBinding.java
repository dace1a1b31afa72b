/*
 * Connects a SettingItemView to its child views. The constructor looks up each child by id under
 * source and stores it in the matching field, and unbind later clears those fields. A lookup fails
 * if no view has that id or, for typed fields, if the view has a different type.
 */
package app.selmera.base.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingItemView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SettingItemView target;

  @UiThread
  public SettingItemView_ViewBinding(SettingItemView target) {
    // Searches from the target itself, which holds its own inflated layout.
    this(target, target);
  }

  @UiThread
  public SettingItemView_ViewBinding(SettingItemView target, View source) {
    this.target = target;

    // Fields declared as plain View are only checked for presence; the others are also cast to
    // their declared type.
    target.indent = Utils.findRequiredView(source, R.id.indent, "field 'indent'");
    target.labelAvatarIv = Utils.findRequiredViewAsType(source, R.id.labelAvatarIv, "field 'labelAvatarIv'", CircleImageView.class);
    target.labelIv = Utils.findRequiredViewAsType(source, R.id.labelIv, "field 'labelIv'", ImageView.class);
    target.labelWrap = Utils.findRequiredViewAsType(source, R.id.labelWrap, "field 'labelWrap'", FrameLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.arrowDownIv = Utils.findRequiredViewAsType(source, R.id.arrowDownIv, "field 'arrowDownIv'", ImageView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv, "field 'iconIv'", ImageView.class);
    target.redDotView = Utils.findRequiredView(source, R.id.redDotView, "field 'redDotView'");
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.arrowIv, "field 'arrowIv'", ImageView.class);
    target.switchSb = Utils.findRequiredViewAsType(source, R.id.switchSb, "field 'switchSb'", SwitchButton.class);
    target.topLineView = Utils.findRequiredView(source, R.id.topLineView, "field 'topLineView'");
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottomLineView, "field 'bottomLineView'");
    target.top2LineView = Utils.findRequiredView(source, R.id.top2LineView, "field 'top2LineView'");
    target.bottom2LineView = Utils.findRequiredView(source, R.id.bottom2LineView, "field 'bottom2LineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the row holds no child views, so its setters throw NullPointerException.
    target.indent = null;
    target.labelAvatarIv = null;
    target.labelIv = null;
    target.labelWrap = null;
    target.titleTv = null;
    target.arrowDownIv = null;
    target.subTitleTv = null;
    target.contentTv = null;
    target.iconIv = null;
    target.redDotView = null;
    target.arrowIv = null;
    target.switchSb = null;
    target.topLineView = null;
    target.bottomLineView = null;
    target.top2LineView = null;
    target.bottom2LineView = null;
  }
}
