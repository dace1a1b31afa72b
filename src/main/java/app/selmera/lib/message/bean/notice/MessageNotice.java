/*
 * Models a server notice about a message. It holds the message's sequence numbers, the sender and
 * receiver as user or room with their device types, the message type, a delivery count, a uuid and
 * a reason code, with the known meanings of these codes listed as constants. Gson fills it through
 * the snake_case keys on the annotated fields, toString gives its JSON form, and as a Parcelable
 * it writes all seventeen fields in declaration order. The boolean helpers derive categories from
 * msgType or from which id fields are non-empty, so their answers depend entirely on what the JSON
 * supplied.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.selmera.lib.base.util.GsonUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The UNREACHED_ codes run from 1 to 9 and the REJECT_ codes from 1 to 3, so the values 1 to 3
 * appear in both sets. A received int alone does not say which meaning applies.
 */
public class MessageNotice implements Parcelable {
    /**
     * 账号被封禁
     */
    public static final int UNREACHED_ACCOUNT_BANNED = 1;
    /**
     * 消息不可达
     */
    public static final int UNREACHED_NOT_TARGET = 2;
    /**
     * 对方用户已屏蔽
     */
    public static final int UNREACHED_TARGET_BLOCKED = 3;
    /**
     * 账户余额不足
     */
    public static final int UNREACHED_NO_ENOUGH_PAY = 4;
    /**
     * 对方账号不存在
     */
    public static final int UNREACHED_NO_ACCOUNT = 5;
    /**
     * 请完成身份认证
     */
    public static final int UNREACHED_NO_IDENTIFICATION = 6;
    /**
     * 对方余额不足
     */
    public static final int UNREACHED_PEER_NO_ENOUGH_PAY = 7;
    /**
     * 已禁用私信
     */
    public static final int UNREACHED_ME_CHAT_DISABLE = 8;
    /**
     * 对方禁用私信
     */
    public static final int UNREACHED_PEER_CHAT_DISABLE = 9;

    /**
     * 目标用户被封禁
     */
    public static final int REJECT_TARGET_BANNED = 1;
    /**
     * 目标用户屏蔽消息
     */
    public static final int REJECT_TARGET_BLOCKED = 2;
    /**
     * 不支持的消息类型
     */
    public static final int REJECT_UN_SUPPORT_TYPE = 3;

    /**
     * type and msgType are separate ints, and every helper below that checks a type looks only at
     * msgType.
     */
    private int type;
    /**
     * seq and serverMsgSeq are both longs, and each must be written and read as a long to keep the
     * parcel aligned.
     */
    private long seq;
    @SerializedName("to_user_id")
    private String toUserId;
    @SerializedName("to_device_type")
    private int toDeviceType;
    @SerializedName("to_room_id")
    private String toRoomId;
    @SerializedName("from_user_id")
    private String fromUserId;
    @SerializedName("from_device_type")
    private int fromDeviceType;
    @SerializedName("from_room_id")
    private String fromRoomId;
    /**
     * 目标用户是否被封禁
     */
    @SerializedName("to_target_banned")
    private boolean toTargetBanned;
    private long timestamp;
    @SerializedName("msg_type")
    private int msgType;
    @SerializedName("random_game_number")
    private int randomGameNumber;
    @SerializedName("server_msg_seq")
    private long serverMsgSeq;
    @SerializedName("delivered_user_count")
    private int deliveredUserCount;
    /**
     * 目标用户是否已屏蔽
     */
    @SerializedName("to_target_blocked")
    private boolean toTargetBlocked;
    private String uuid;
    /**
     * Defaults to 0 when absent, and 0 matches none of the listed constants.
     */
    private int reason;

    public int getDeliveredUserCount() {
        return deliveredUserCount;
    }

    public int getFromDeviceType() {
        return fromDeviceType;
    }

    public String getFromRoomId() {
        return fromRoomId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getRandomGameNumber() {
        return randomGameNumber;
    }

    public int getReason() {
        return reason;
    }

    public long getSeq() {
        return seq;
    }

    public long getServerMsgSeq() {
        return serverMsgSeq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getToDeviceType() {
        return toDeviceType;
    }

    public String getToRoomId() {
        return toRoomId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * True only for msgType 21 or 22. For example, msgType 3 gives false here but true from
     * isVoice.
     */
    public boolean isCallType() {
        return msgType == 22 || msgType == 21;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so an empty room id counts as absent. A
     * notice with both a room id and a user id is true here and in isUserNotice.
     */
    public boolean isGroupNotice() {
        return !TextUtils.isEmpty(fromRoomId) || !TextUtils.isEmpty(toRoomId);
    }

    /**
     * The helpers test msgType against fixed literals, so 9 here and 3 in isVoice never both hold
     * for one notice.
     */
    public boolean isRandomMiniGame() {
        return 9 == msgType;
    }

    public boolean isToTargetBanned() {
        return toTargetBanned;
    }

    public boolean isToTargetBlocked() {
        return toTargetBlocked;
    }

    /**
     * Runs the same null-or-empty test on the user ids, and it does not exclude isGroupNotice.
     */
    public boolean isUserNotice() {
        return !TextUtils.isEmpty(fromUserId) || !TextUtils.isEmpty(toUserId);
    }

    public boolean isVoice() {
        return 3 == msgType;
    }

    public void setDeliveredUserCount(int deliveredUserCount) {
        this.deliveredUserCount = deliveredUserCount;
    }

    public void setFromDeviceType(int fromDeviceType) {
        this.fromDeviceType = fromDeviceType;
    }

    public void setFromRoomId(String fromRoomId) {
        this.fromRoomId = fromRoomId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRandomGameNumber(int randomGameNumber) {
        this.randomGameNumber = randomGameNumber;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setServerMsgSeq(long serverMsgSeq) {
        this.serverMsgSeq = serverMsgSeq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToDeviceType(int toDeviceType) {
        this.toDeviceType = toDeviceType;
    }

    public void setToRoomId(String toRoomId) {
        this.toRoomId = toRoomId;
    }

    public void setToTargetBanned(boolean toTargetBanned) {
        this.toTargetBanned = toTargetBanned;
    }

    public void setToTargetBlocked(boolean toTargetBlocked) {
        this.toTargetBlocked = toTargetBlocked;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MessageNotice() {
    }

    @Override
    public String toString() {
        // Returns the JSON from GsonUtils.toJson instead of Object's default class-and-hash text.
        return GsonUtils.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.seq);
        dest.writeString(this.toUserId);
        dest.writeInt(this.toDeviceType);
        dest.writeString(this.toRoomId);
        dest.writeString(this.fromUserId);
        dest.writeInt(this.fromDeviceType);
        dest.writeString(this.fromRoomId);
        // Each boolean is written as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.toTargetBanned ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.msgType);
        dest.writeInt(this.randomGameNumber);
        dest.writeLong(this.serverMsgSeq);
        dest.writeInt(this.deliveredUserCount);
        dest.writeByte(this.toTargetBlocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeInt(this.reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads mirror writeToParcel one for one. Reading an int where a long was written, or the
     * reverse, would misplace every later field.
     */
    protected MessageNotice(Parcel in) {
        this.type = in.readInt();
        this.seq = in.readLong();
        this.toUserId = in.readString();
        this.toDeviceType = in.readInt();
        this.toRoomId = in.readString();
        this.fromUserId = in.readString();
        this.fromDeviceType = in.readInt();
        this.fromRoomId = in.readString();
        this.toTargetBanned = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.msgType = in.readInt();
        this.randomGameNumber = in.readInt();
        this.serverMsgSeq = in.readLong();
        this.deliveredUserCount = in.readInt();
        this.toTargetBlocked = in.readByte() != 0;
        this.uuid = in.readString();
        this.reason = in.readInt();
    }

    public static final Creator<MessageNotice> CREATOR = new Creator<MessageNotice>() {
        @Override
        public MessageNotice createFromParcel(Parcel source) {
            return new MessageNotice(source);
        }

        @Override
        public MessageNotice[] newArray(int size) {
            return new MessageNotice[size];
        }
    };
}
