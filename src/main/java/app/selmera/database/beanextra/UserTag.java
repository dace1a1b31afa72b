package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label on a user's profile: its id and its name, as the server sends them.
 */
public class UserTag implements Parcelable {

    private long id;
    private String name;

    public UserTag(long id, String name) {
        this.id = id;
        this.name = name;
    }

    protected UserTag(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<UserTag> CREATOR = new Creator<UserTag>() {
        @Override
        public UserTag createFromParcel(Parcel in) {
            return new UserTag(in);
        }

        @Override
        public UserTag[] newArray(int size) {
            return new UserTag[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }
}
