package app.selmera.comp.base.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of WebsiteExt, the website attached to a moment. It carries no data of its own; the subclass
 * writes its fields after this class's (empty) part of the parcel.
 */
public class Website implements Parcelable {

    public Website() {
    }

    protected Website(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
