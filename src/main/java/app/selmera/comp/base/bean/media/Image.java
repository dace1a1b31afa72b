package app.selmera.comp.base.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of ImageExt, the image attached to a moment. It carries no data of its own; the subclass
 * writes its fields after this class's (empty) part of the parcel.
 */
public class Image implements Parcelable {

    public Image() {
    }

    protected Image(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
