package app.selmera.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the view fields of ToolbarView in its inflated base_view_toolbar layout (the annotations'
 * R2 ids are these R ids).
 */
public class ToolbarView_ViewBinding implements Unbinder {
  private ToolbarView target;

  @UiThread
  public ToolbarView_ViewBinding(ToolbarView target) {
    this(target, target);
  }

  @UiThread
  public ToolbarView_ViewBinding(ToolbarView target, View source) {
    this.target = target;

    target.toolbarStatusView = Utils.findRequiredView(source, R.id.toolbar_status_view, "field 'toolbarStatusView'");
    target.toolbarLTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_l_txt, "field 'toolbarLTxt'", TextView.class);
    target.toolbarLSplit = Utils.findRequiredView(source, R.id.toolbar_l_split, "field 'toolbarLSplit'");
    target.toolbarLImg = Utils.findRequiredViewAsType(source, R.id.toolbar_l_img, "field 'toolbarLImg'", ImageView.class);
    target.toolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'", TextView.class);
    target.toolbarTitleCustom = Utils.findRequiredViewAsType(source, R.id.toolbar_title_custom, "field 'toolbarTitleCustom'", LinearLayout.class);
    target.toolbarRSplit = Utils.findRequiredView(source, R.id.toolbar_r_split, "field 'toolbarRSplit'");
    target.toolbarRTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_r_txt, "field 'toolbarRTxt'", TextView.class);
    target.toolbarRedDot = Utils.findRequiredView(source, R.id.toolbar_red_dot, "field 'toolbarRedDot'");
    target.toolbarRImg1 = Utils.findRequiredViewAsType(source, R.id.toolbar_r_img1, "field 'toolbarRImg1'", ImageView.class);
    target.toolbarRedDot2 = Utils.findRequiredView(source, R.id.toolbar_red_dot2, "field 'toolbarRedDot2'");
    target.toolbarRImg2 = Utils.findRequiredViewAsType(source, R.id.toolbar_r_img2, "field 'toolbarRImg2'", ImageView.class);
    target.toolbarLoading = Utils.findRequiredViewAsType(source, R.id.toolbar_loading, "field 'toolbarLoading'", LoadingSmallView.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.toolbarLCustom = Utils.findRequiredViewAsType(source, R.id.toolbar_l_custom, "field 'toolbarLCustom'", LinearLayout.class);
    target.toolbarRCustom = Utils.findRequiredViewAsType(source, R.id.toolbar_r_custom, "field 'toolbarRCustom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarStatusView = null;
    target.toolbarLTxt = null;
    target.toolbarLSplit = null;
    target.toolbarLImg = null;
    target.toolbarTitleTv = null;
    target.toolbarTitleCustom = null;
    target.toolbarRSplit = null;
    target.toolbarRTxt = null;
    target.toolbarRedDot = null;
    target.toolbarRImg1 = null;
    target.toolbarRedDot2 = null;
    target.toolbarRImg2 = null;
    target.toolbarLoading = null;
    target.toolbarShadow = null;
    target.toolbarLCustom = null;
    target.toolbarRCustom = null;
  }
}
