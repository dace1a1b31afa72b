/*
 * Stores a group's last update time and moves it between Android components as a Parcelable
 * holding one long.
 */
package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupExt implements Parcelable {

    private long lastUpdateTime;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read exactly one long to match this single write.
        dest.writeLong(this.lastUpdateTime);
    }

    /**
     * Protected, so outside code creates instances through CREATOR; only the parcel path is shown
     * for building one.
     */
    protected GroupExt(Parcel in) {
        this.lastUpdateTime = in.readLong();
    }

    public static final Creator<GroupExt> CREATOR = new Creator<GroupExt>() {
        @Override
        public GroupExt createFromParcel(Parcel source) {
            return new GroupExt(source);
        }

        @Override
        public GroupExt[] newArray(int size) {
            return new GroupExt[size];
        }
    };
}
