/*
 * Binds TailorImageActivity to its crop layout. The rotate button, hint text and crop view are
 * stored on the activity, and the rotate, reset, cancel and complete controls get click listeners
 * that call the matching methods. Each clickable view is kept in a field so unbind can remove its
 * listener and release the activity. The one-argument constructor searches the decor view, so the
 * content view must already be set.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.mine.R;
import app.selmera.mine.components.CutImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TailorImageActivity_ViewBinding implements Unbinder {
  private TailorImageActivity target;

  private View rotateButtonView;

  private View rebackView;

  private View cancelView;

  private View completeView;

  @UiThread
  public TailorImageActivity_ViewBinding(TailorImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TailorImageActivity_ViewBinding(final TailorImageActivity target, View source) {
    this.target = target;

    View view;
    // The rotate button is both a field and a click target, so it is found once and then cast to
    // ImageView, with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.mine_change_mine_bg_rotate_button, "field 'mRotateButton' and method 'clickRotateButton'");
    target.mRotateButton = Utils.castView(view, R.id.mine_change_mine_bg_rotate_button, "field 'mRotateButton'", ImageView.class);
    rotateButtonView = view;
    // Debouncing listeners ignore taps that come too close together, so a quick double tap on
    // complete starts one save rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRotateButton();
      }
    });
    target.mCutImageHitText = Utils.findRequiredViewAsType(source, R.id.mine_change_hint_text, "field 'mCutImageHitText'", TextView.class);
    target.mCutImageView = Utils.findRequiredViewAsType(source, R.id.mine_change_mine_bg_cutimageview, "field 'mCutImageView'", CutImageView.class);
    // Reset, cancel and complete are only click targets, so their view type is not checked.
    view = Utils.findRequiredView(source, R.id.mine_change_mine_bg_reback, "method 'clickReBack'");
    rebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_change_mine_bg_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_change_mine_bg_complete, "method 'clickComplete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TailorImageActivity target = this.target;
    // A second unbind throws, since target is set to null just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRotateButton = null;
    target.mCutImageHitText = null;
    target.mCutImageView = null;

    // Removing every listener drops the anonymous classes' references to the activity.
    rotateButtonView.setOnClickListener(null);
    rotateButtonView = null;
    rebackView.setOnClickListener(null);
    rebackView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
