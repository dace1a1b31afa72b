/*
 * ButterKnife view binding that, after the base binding runs, finds the delete and send views in
 * the source view and stores them on SystemEmojiGridView; unbind clears them before clearing the
 * base fields.
 */
package app.selmera.message.components.emoji;

import android.view.View;

import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.internal.Utils;

public class SystemEmojiGridView_ViewBinding extends BaseEmojiGridView_ViewBinding {
    private SystemEmojiGridView target4;

    @UiThread
    public SystemEmojiGridView_ViewBinding(SystemEmojiGridView target) {
        this(target, target);
    }

    @Override
    public void unbind() {
        SystemEmojiGridView t4 = target4;
        // A second unbind finds target4 already null and throws, so each binding can be unbound
        // only once.
        if (t4 == null) throw new IllegalStateException("Bindings already cleared.");
        target4 = null;

        t4.deleteEmojiIv = null;
        t4.sendEmojiIv = null;

        super.unbind();
    }

    @UiThread
    public SystemEmojiGridView_ViewBinding(SystemEmojiGridView target, View source) {
        super(target, source);
        this.target4 = target;

        // findRequiredView throws if the layout lacks this id, and names the field in its message.
        target.deleteEmojiIv = Utils.findRequiredView(source, R.id.delete_emoji_iv,
                "field 'deleteEmojiIv'");
        target.sendEmojiIv = Utils.findRequiredView(source, R.id.send_emoji_iv,
                "field 'sendEmojiIv'");
    }
}
