/*
 * Binds the emoji preview's image, back button and overdue tip to their layout ids, searching the
 * decor view unless another source view is given, and writes them into the activity's
 * package-private fields. unbind nulls all three and forgets the target, so calling it twice
 * throws IllegalStateException.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewEmojiActivity_ViewBinding implements Unbinder {
  private PreviewEmojiActivity target;

  @UiThread
  public PreviewEmojiActivity_ViewBinding(PreviewEmojiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewEmojiActivity_ViewBinding(PreviewEmojiActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the view is missing or has another
    // type.
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.preview_iv, "field 'previewIv'", ImageView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.overdueTip = Utils.findRequiredViewAsType(source, R.id.overdue_tip, "field 'overdueTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewEmojiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewIv = null;
    target.backIv = null;
    target.overdueTip = null;
  }
}
