package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system notice (Notice type 5): 1 app version, 2 online devices, 3 translation result, 4 app settings,
 * 5 official event, and its decoded data.
 */
public class SystemNotice<T extends Parcelable> implements Parcelable {
    private int type;
    private T data;

    public SystemNotice() {
    }

    protected SystemNotice(Parcel in) {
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

    public static final Creator<SystemNotice> CREATOR = new Creator<SystemNotice>() {
        @Override
        public SystemNotice createFromParcel(Parcel in) {
            return new SystemNotice(in);
        }

        @Override
        public SystemNotice[] newArray(int size) {
            return new SystemNotice[size];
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
        return "SystemNotice{" + "type=" + type + ", data=" + data + '}';
    }
}
