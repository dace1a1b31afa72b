package app.selmera.base.bean.share;

import android.text.TextUtils;

/**
 * What is shared to one target: a link with its title, text and picture.
 */
public class ShareData {

    public String title;
    public String desc;
    public String content;
    public String url;
    public String img;

    /** The description, or the content when there is no description. */
    public String getDescOrContent() {
        return TextUtils.isEmpty(desc) ? content : desc;
    }
}
