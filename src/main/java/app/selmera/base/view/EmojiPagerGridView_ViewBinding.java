/*
 * Assigns EmojiPagerGridView's two bound view fields by looking up their ids in a source view. It
 * fails if a view is missing or has the wrong type. unbind nulls both fields and may run only once
 * per binding object.
 */
package app.selmera.base.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmojiPagerGridView_ViewBinding implements Unbinder {
  private EmojiPagerGridView target;

  @UiThread
  public EmojiPagerGridView_ViewBinding(EmojiPagerGridView target) {
    // The target is itself a view, so it serves as the source that the ids are searched in.
    this(target, target);
  }

  @UiThread
  public EmojiPagerGridView_ViewBinding(EmojiPagerGridView target, View source) {
    this.target = target;

    target.emojiPagerListRv = Utils.findRequiredViewAsType(source, R.id.emojiPagerListRv, "field 'emojiPagerListRv'", RecyclerView.class);
    target.emojiDeleteIv = Utils.findRequiredViewAsType(source, R.id.emojiDeleteIv, "field 'emojiDeleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiPagerGridView target = this.target;
    // A second unbind throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emojiPagerListRv = null;
    target.emojiDeleteIv = null;
  }
}
