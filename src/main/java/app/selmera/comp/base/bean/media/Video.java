package app.selmera.comp.base.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of VideoExt, the video attached to a moment: its cover image url. The subclass writes its
 * fields after this class's part of the parcel.
 */
public class Video implements Parcelable {

    public Video() {
    }

    protected Video(Parcel in) {
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The cover image url, shown on the chat's community card. */
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
