package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user notice (Notice type 8): the UserNoticeMessage type and its decoded data.
 */
public class UserNotice<T extends Parcelable> implements Parcelable {
    private int type;
    private T data;

    public UserNotice() {
    }

    protected UserNotice(Parcel in) {
        type = in.readInt();
        data = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserNotice> CREATOR = new Creator<UserNotice>() {
        @Override
        public UserNotice createFromParcel(Parcel in) {
            return new UserNotice(in);
        }

        @Override
        public UserNotice[] newArray(int size) {
            return new UserNotice[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserNotice{" + "type=" + type + ", data=" + data + '}';
    }
}
