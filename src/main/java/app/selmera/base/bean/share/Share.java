package app.selmera.base.bean.share;

import com.google.gson.annotations.SerializedName;

/**
 * The share data of a page, one entry per target: in-app friends, the copied link, Facebook and
 * the system share sheet ("default"). A missing entry hides that target.
 */
public class Share {

    public ShareData friends;
    public ShareData copyLink;
    public ShareData facebook;
    @SerializedName("default")
    public ShareData default_;
}
