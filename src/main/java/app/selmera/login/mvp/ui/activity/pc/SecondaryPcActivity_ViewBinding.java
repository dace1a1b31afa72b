/*
 * Fills SecondaryPcActivity's six view fields after the base binding has wired the cancel click,
 * and attaches debounced listeners to three views: multi_function_tv to onMultiFunctionClick, and
 * both send_file_ll and send_file_icon_tv to onSendFileClick. unbind nulls the fields, removes the
 * three listeners and then calls the base unbind.
 */
package app.selmera.login.mvp.ui.activity.pc;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.selmera.login.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecondaryPcActivity_ViewBinding extends BasePcLoginActivity_ViewBinding {
  /**
   * Held apart from the base class's own target field so this level can detect a repeated unbind
   * on its own.
   */
  private SecondaryPcActivity target3;

  private View multiFunctionTvView;

  private View sendFileLlView;

  private View sendFileIconTvView;

  @UiThread
  public SecondaryPcActivity_ViewBinding(SecondaryPcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondaryPcActivity_ViewBinding(final SecondaryPcActivity target, View source) {
    super(target, source);

    target3 = target;

    View view;
    target.scanAvatarIv = Utils.findRequiredViewAsType(source, R.id.scan_avatar_iv, "field 'scanAvatarIv'", AppCompatImageView.class);
    target.confirmHintTv = Utils.findRequiredViewAsType(source, R.id.confirm_hint_tv, "field 'confirmHintTv'", AppCompatTextView.class);
    target.operationFailTv = Utils.findRequiredViewAsType(source, R.id.operation_fail_tv, "field 'operationFailTv'", AppCompatTextView.class);
    // Looked up once so the same view is cast into the field and kept for removing its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.multi_function_tv, "field 'multiFunctionTv' and method 'onMultiFunctionClick'");
    target.multiFunctionTv = Utils.castView(view, R.id.multi_function_tv, "field 'multiFunctionTv'", AppCompatTextView.class);
    multiFunctionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMultiFunctionClick(p0);
      }
    });
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", AppCompatTextView.class);
    // The send-file row is both a field and a click source, so the view is found once, cast into
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.send_file_ll, "field 'sendFileLl' and method 'onSendFileClick'");
    target.sendFileLl = Utils.castView(view, R.id.send_file_ll, "field 'sendFileLl'", LinearLayout.class);
    sendFileLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendFileClick(p0);
      }
    });
    // The icon has no field; it is looked up only to attach a second onSendFileClick listener, and
    // kept so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.send_file_icon_tv, "method 'onSendFileClick'");
    sendFileIconTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendFileClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared at once while the local still reaches the
    // activity's views below.
    SecondaryPcActivity target = target3;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target3 = null;

    target.scanAvatarIv = null;
    target.confirmHintTv = null;
    target.operationFailTv = null;
    target.multiFunctionTv = null;
    target.cancelTv = null;
    target.sendFileLl = null;

    multiFunctionTvView.setOnClickListener(null);
    multiFunctionTvView = null;
    sendFileLlView.setOnClickListener(null);
    sendFileLlView = null;
    sendFileIconTvView.setOnClickListener(null);
    sendFileIconTvView = null;

    // Runs after this level is cleared; on a repeated unbind the check above throws before super
    // is reached.
    super.unbind();
  }
}
