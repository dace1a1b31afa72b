package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room notice (Notice type 9): the room, the RoomNoticeMessage type and its decoded data.
 */
public class RoomNotice<T extends Parcelable> implements Parcelable {
    private int type;
    private long timestamp;
    private String roomId;
    private String roomName;
    private String roomIcon;
    private T data;

    public RoomNotice() {
    }

    protected RoomNotice(Parcel in) {
        type = in.readInt();
        timestamp = in.readLong();
        roomId = in.readString();
        roomName = in.readString();
        roomIcon = in.readString();
        data = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(timestamp);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(roomIcon);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomNotice> CREATOR = new Creator<RoomNotice>() {
        @Override
        public RoomNotice createFromParcel(Parcel in) {
            return new RoomNotice(in);
        }

        @Override
        public RoomNotice[] newArray(int size) {
            return new RoomNotice[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RoomNotice{" + "type=" + type + ", timestamp=" + timestamp + ", roomId=" + roomId + ", roomName=" + roomName + ", roomIcon=" + roomIcon + ", data=" + data + '}';
    }
}
