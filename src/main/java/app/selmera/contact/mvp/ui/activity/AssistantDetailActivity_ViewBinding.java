/*
 * Connects AssistantDetailActivity's fields and handlers to its layout: each field gets its view
 * by id, the avatar, clear item, message and report buttons route clicks to onViewClicked, and the
 * name text routes long presses to clickCopy. Views with listeners are kept so unbind can detach
 * them, and unbind can run only once.
 */
package app.selmera.contact.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.contact.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssistantDetailActivity_ViewBinding implements Unbinder {
  private AssistantDetailActivity target;

  /**
   * Kept only so unbind can remove the listeners attached here.
   */
  private View viewAvatarIv;

  private View viewClearSiv;

  private View viewNameTv;

  private View viewToMsgBt;

  private View viewReportBt;

  @UiThread
  public AssistantDetailActivity_ViewBinding(AssistantDetailActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssistantDetailActivity_ViewBinding(final AssistantDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
    // findRequiredView throws when the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv' and method 'onViewClicked'");
    target.avatarIv = Utils.castView(view, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
    viewAvatarIv = view;
    // The debouncing listener ignores a repeat click until its posted re-enable runs, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'clickCopy'");
    target.nameTv = Utils.castView(view, R.id.name_tv, "field 'nameTv'", TextView.class);
    viewNameTv = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returns clickCopy's result, which decides whether the long press is consumed.
        return target.clickCopy(v);
      }
    });
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.signalTv = Utils.findRequiredViewAsType(source, R.id.signal_tv, "field 'signalTv'", TextView.class);
    target.receiveSiv = Utils.findRequiredViewAsType(source, R.id.receive_siv, "field 'receiveSiv'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.clear_siv, "field 'clearSiv' and method 'onViewClicked'");
    target.clearSiv = Utils.castView(view, R.id.clear_siv, "field 'clearSiv'", SettingItemView.class);
    viewClearSiv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_msg_bt, "field 'toMsgBt' and method 'onViewClicked'");
    target.toMsgBt = Utils.castView(view, R.id.to_msg_bt, "field 'toMsgBt'", Button.class);
    viewToMsgBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onViewClicked'");
    target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", Button.class);
    viewReportBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // line2 is bound as a plain View with no cast.
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AssistantDetailActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the views.
    target.toolbarView = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.descTv = null;
    target.signalTv = null;
    target.receiveSiv = null;
    target.clearSiv = null;
    target.toMsgBt = null;
    target.reportBt = null;
    target.line2 = null;

    // Listeners are removed so the views no longer point at the activity.
    viewAvatarIv.setOnClickListener(null);
    viewAvatarIv = null;
    viewNameTv.setOnLongClickListener(null);
    viewNameTv = null;
    viewClearSiv.setOnClickListener(null);
    viewClearSiv = null;
    viewToMsgBt.setOnClickListener(null);
    viewToMsgBt = null;
    viewReportBt.setOnClickListener(null);
    viewReportBt = null;
  }
}
