/*
 * Lists the actions offered in the message menu, each pairing a string resource with an index. The
 * index is not unique: Translate, ReTranslate and Origin all use 0, so code keyed on index cannot
 * tell those three apart.
 */
package app.selmera.message.bean;

import androidx.annotation.StringRes;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.message.R;

public enum Menu {

    Translate(R.string.message_more_translate, 0), ReTranslate(R.string.message_more_re_translate, 0),
    Origin(R.string.message_more_origin_text, 0),
    Collect(R.string.message_more_collect, 1),
    Copy(R.string.message_more_copy, 2),
    @Deprecated
    Forward(R.string.message_more_relay, 3),
    ReSend(R.string.resend_message, 4), Delete(R.string.message_more_delete, 5),
    TakeBack(R.string.message_more_take_back, 6),
    Recognize(R.string.recognize, 7),
    PictureEditor(R.string.edit,8);

    @StringRes
    public int nameRes;
    public int index;

    Menu(@StringRes int nameRes, int i) {
        this.nameRes = nameRes;
        this.index = i;

    }

    /**
     * Resolves the label through the application context on each call instead of storing it.
     */
    public String menu() {
        return ResourceUtil.getStringWithContext(BaseApplication.getContext(), nameRes);
    }
}
