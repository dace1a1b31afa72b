package app.selmera.lib.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an Envelope of type 2 carries: the notice type (1 ack, 4 offline, 5 system, 7 chat message notice,
 * 8 user notice, 9 room notice, 50 WebSocket availability, 51 server time, 52 operate result) and its data.
 */
public class Notice<T extends Parcelable> implements Parcelable {
    private int type;
    private T data;

    public Notice() {
    }

    protected Notice(Parcel in) {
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

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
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
        return "Notice{" + "type=" + type + ", data=" + data + '}';
    }
}
