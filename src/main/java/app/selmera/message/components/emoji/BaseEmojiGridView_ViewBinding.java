/*
 * Connects the base grid's emojiListRv field to the inflated view with id emoji_list_rv, and
 * clears that link on unbind. ButterKnife.bind(this) in the base view finds this binder through
 * its class name.
 */
package app.selmera.message.components.emoji;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseEmojiGridView_ViewBinding implements Unbinder {
  private BaseEmojiGridView target;

  @UiThread
  public BaseEmojiGridView_ViewBinding(BaseEmojiGridView target) {
    this(target, target);
  }

  @UiThread
  public BaseEmojiGridView_ViewBinding(BaseEmojiGridView target, View source) {
    this.target = target;

    // Fails with an exception if the layout lacks emoji_list_rv or if the view is not a
    // RecyclerView.
    target.emojiListRv = Utils.findRequiredViewAsType(source, R.id.emoji_list_rv, "field 'emojiListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEmojiGridView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emojiListRv = null;
  }
}
