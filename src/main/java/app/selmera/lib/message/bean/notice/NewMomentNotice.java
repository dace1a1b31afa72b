/*
 * Describes an update about a moment. It holds a total count, a type code, a message id and
 * timestamp, the moment's id and owner, the acting user's id, nickname, avatar and user type, a
 * fresh flag, and an optional NewMomentNoticeCommentExtra. None of its fields has a SerializedName
 * annotation. toString returns JSON from GsonUtils, and as a Parcelable it writes the twelve
 * fields in declaration order with extra last, which the Parcel constructor reads back in the same
 * order.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.lib.base.util.GsonUtils;

public class NewMomentNotice implements Parcelable {
    private int total;
    private int type;
    private long messageId;
    private long timestamp;
    private String momentId;
    private String momentOwner;
    private String fromUserId;
    private String fromUserNickname;
    private String fromUserAvatar;
    /**
     * This class interprets only the value 2 of fromUserType, through isSecretFriend, and the
     * field stays 0 when the JSON omits it.
     */
    private int fromUserType;
    private boolean fresh;

    /**
     * Optional nested data that may be null; it travels as its own Parcelable.
     */
    private NewMomentNoticeCommentExtra extra;

    public NewMomentNoticeCommentExtra getExtra() {
        return extra;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getMomentId() {
        return momentId;
    }

    public String getMomentOwner() {
        return momentOwner;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public boolean isFresh() {
        return fresh;
    }

    /**
     * True only when fromUserType equals 2. For example, 0 or 1 give false.
     */
    public boolean isSecretFriend() {
        return 2 == fromUserType;
    }

    public void setExtra(NewMomentNoticeCommentExtra extra) {
        this.extra = extra;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public void setMomentOwner(String momentOwner) {
        this.momentOwner = momentOwner;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NewMomentNotice() {
    }

    @Override
    public String toString() {
        // Returns the JSON form from GsonUtils.toJson rather than the default object text.
        return GsonUtils.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here defines the parcel layout that the Parcel constructor depends
        // on.
        dest.writeInt(this.total);
        dest.writeInt(this.type);
        dest.writeLong(this.messageId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.momentId);
        dest.writeString(this.momentOwner);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUserNickname);
        dest.writeString(this.fromUserAvatar);
        dest.writeInt(this.fromUserType);
        // fresh is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.fresh ? (byte) 1 : (byte) 0);
        // readParcelable with NewMomentNoticeCommentExtra's class loader rebuilds this value, or
        // returns null if null was written.
        dest.writeParcelable(this.extra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads mirror writeToParcel. The ints, longs, strings and the byte have to stay in step, or
     * every later field shifts.
     */
    protected NewMomentNotice(Parcel in) {
        this.total = in.readInt();
        this.type = in.readInt();
        this.messageId = in.readLong();
        this.timestamp = in.readLong();
        this.momentId = in.readString();
        this.momentOwner = in.readString();
        this.fromUserId = in.readString();
        this.fromUserNickname = in.readString();
        this.fromUserAvatar = in.readString();
        this.fromUserType = in.readInt();
        // Any non-zero byte reads back as true.
        this.fresh = in.readByte() != 0;
        this.extra = in.readParcelable(NewMomentNoticeCommentExtra.class.getClassLoader());
    }

    public static final Creator<NewMomentNotice> CREATOR = new Creator<NewMomentNotice>() {
        @Override
        public NewMomentNotice createFromParcel(Parcel source) {
            return new NewMomentNotice(source);
        }

        @Override
        public NewMomentNotice[] newArray(int size) {
            return new NewMomentNotice[size];
        }
    };
}
