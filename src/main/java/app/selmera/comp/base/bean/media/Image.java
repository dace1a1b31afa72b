package app.selmera.comp.base.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of ImageExt, the image attached to a moment: its thumbnail url. The subclass writes its
 * fields after this class's part of the parcel.
 */
public class Image implements Parcelable {

    public Image() {
    }

    protected Image(Parcel in) {
        thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The thumbnail url, shown on the chat's community card. */
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
