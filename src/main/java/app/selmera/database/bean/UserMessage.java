/*
 * Holds one chat message between two users: sender and receiver ids, names, avatars, frames and
 * device data, plus the content, status and fee. Instances move between Android components through
 * Parcelable, where writeToParcel and the Parcel constructor must handle the fields in one fixed
 * order. The SerializedName annotations give the snake_case JSON keys of the participant fields
 * when Gson maps this class, and toString prints that JSON. The is… helpers test the raw type,
 * status and fromUserType ints against fixed codes. setStatus keeps two status codes from being
 * replaced once they are set.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.lib.base.util.GsonUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 用户消息实体
 *
 */
public class UserMessage implements Parcelable, Cloneable {

    /**
     * 消息ID
     */
    private Long id;
    /**
     * 消息序号
     */
    private long seq;
    /**
     * 消息的唯一ID
     */
    private String uuid;
    /**
     * 消息内容类型
     */
    private int type;
    /**
     * 版本号
     */
    private String version;
    /**
     * 发送者ID
     */
    @SerializedName("from_user_id")
    private String fromUserId;
    /**
     * 发送者名称
     */
    @SerializedName("from_user_nickname")
    private String fromUserNickname;
    /**
     * 接收者ID
     */
    @SerializedName("to_user_id")
    private String toUserId;
    /**
     * 接收者名称
     */
    @SerializedName("to_user_nickname")
    private String toUserNickname;
    /**
     * 发送者头像
     */
    @SerializedName("from_user_avatar")
    private String fromUserAvatar;
    /**
     * 接收者头像
     */
    @SerializedName("to_user_avatar")
    private String toUserAvatar;
    /**
     * 发送者类型
     */
    @SerializedName("from_user_type")
    private int fromUserType;
    /**
     * 接收者类型
     */
    @SerializedName("to_user_type")
    private int toUserType;
    /**
     * 聊天方的关系
     */
    @SerializedName("from_user_relation")
    private int fromUserRelation;
    /**
     * 发送者头像框Id
     */
    @SerializedName("from_user_avatar_frame")
    private long fromUserAvatarFrame;
    /**
     * 接收者头像框id
     */
    @SerializedName("to_user_avatar_frame")
    private long toUserAvatarFrame;
    /**
     * 发送者聊天气泡框
     */
    @SerializedName("from_user_bubble_frame")
    private long fromUserBubbleFrame;
    /**
     * 接收者聊天气泡框
     */
    @SerializedName("to_user_bubble_frame")
    private long toUserBubbleFrame;
    /**
     * 时间戳
     */
    private long timestamp;
    /**
     * 发送者设备类型
     */
    @SerializedName("from_device_type")
    private int fromDeviceType;
    /**
     * 发送者设备版本号
     */
    @SerializedName("from_device_version")
    private String fromDeviceVersion;
    /**
     * 接收者设备类型
     */
    @SerializedName("to_device_type")
    private int toDeviceType;
    /**
     * 内容
     */
    private String content;
    /**
     * 搜索内容
     */
    private String searchContent;
    /**
     * 状态
     */
    private int status;
    /**
     * 扩展消息
     */
    private String extra;
    /**
     * 扣费
     */
    private int fee;
    /**
     * 发送者vip等级
     */
    @SerializedName("from_user_vip_level")
    private int fromUserVipLevel;
    /**
     * 发送者等级
     */
    @SerializedName("from_user_level")
    private int fromUserLevel;


    /**
     * Leaves every field at its default (null for objects, 0 for numbers), so a fresh instance has
     * status 0 and type 0; Gson and setter-based code can fill it from this empty state.
     */
    public UserMessage() {

    }

    /**
     * The parameter order differs from the field order: version comes before type, and toUserId
     * comes before fromUserId, so positional callers must follow this list. Nicknames, avatars,
     * toUserType, the four frame ids and both levels are not parameters and stay null or 0 until
     * their setters run.
     */
    public UserMessage(Long id, long seq, String uuid, String version, int type,
            String toUserId, String fromUserId, int fromUserType, int fromUserRelation,
            long timestamp, int fromDeviceType, String fromDeviceVersion, int toDeviceType,
            String content, String searchContent, int status, String extra,
            int fee) {
        this.id = id;
        this.seq = seq;
        this.uuid = uuid;
        this.version = version;
        this.type = type;
        this.toUserId = toUserId;
        this.fromUserId = fromUserId;
        this.fromUserType = fromUserType;
        this.fromUserRelation = fromUserRelation;
        this.timestamp = timestamp;
        this.fromDeviceType = fromDeviceType;
        this.fromDeviceVersion = fromDeviceVersion;
        this.toDeviceType = toDeviceType;
        this.content = content;
        this.searchContent = searchContent;
        this.status = status;
        this.extra = extra;
        this.fee = fee;
    }

    public int getFromDeviceType() {
        return fromDeviceType;
    }

    public void setFromDeviceType(int fromDeviceType) {
        this.fromDeviceType = fromDeviceType;
    }

    public String getFromDeviceVersion() {
        return fromDeviceVersion;
    }

    public void setFromDeviceVersion(String fromDeviceVersion) {
        this.fromDeviceVersion = fromDeviceVersion;
    }

    public int getToDeviceType() {
        return toDeviceType;
    }

    public void setToDeviceType(int toDeviceType) {
        this.toDeviceType = toDeviceType;
    }

    /**
     * Android's required factory: createFromParcel passes the parcel to the protected constructor,
     * which must read values in exactly the order writeToParcel wrote them. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<UserMessage> CREATOR = new Creator<UserMessage>() {
        @Override
        public UserMessage createFromParcel(Parcel in) {
            return new UserMessage(in);
        }

        @Override
        public UserMessage[] newArray(int size) {
            return new UserMessage[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSeq() {
        return this.seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromUserType() {
        return this.fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        // Once status holds 106 or 6, this setter ignores every later call. For example, status 6
        // followed by setStatus(101) leaves 6, while status 101 followed by setStatus(6) stores 6
        // and locks it. Both constructors assign the field directly, so this check does not apply
        // to them.
        if (this.status != 106 && this.status != 6) {
            this.status = status;
        }
    }

    public boolean isSendFailed() {
        // Returns true only for status 101; every other value, including the 0 of a new instance,
        // reads as not failed.
        return 101 == status;
    }

    public boolean isUrlType() {
        // Each type predicate compares the raw type int with a fixed code, so the default type 0
        // matches none of them.
        return type == 10;
    }

    public boolean isSecretFriend() {
        // Reads fromUserType rather than type, so the result depends only on the sender's user
        // type being 2.
        return 2 == fromUserType;
    }

    public boolean isCallType() {
        // Two type codes, 21 and 22, both count here, so either value returns true.
        return type == 22 || type == 21;
    }

    public boolean isVideoType() {
        return type == 4;
    }

    /**
     * 是否为文字消息
     */
    public boolean isTextType() {
        return type == 1;
    }

    public boolean isSystemTextType() {
        return type == 10052;
    }

    public int getFromUserVipLevel() {
        return fromUserVipLevel;
    }

    public void setFromUserVipLevel(int fromUserVipLevel) {
        this.fromUserVipLevel = fromUserVipLevel;
    }

    public int getFromUserLevel() {
        return fromUserLevel;
    }

    public void setFromUserLevel(int fromUserLevel) {
        this.fromUserLevel = fromUserLevel;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public String getToUserNickname() {
        return toUserNickname;
    }

    public void setToUserNickname(String toUserNickname) {
        this.toUserNickname = toUserNickname;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public int getFromUserRelation() {
        return fromUserRelation;
    }

    public void setFromUserRelation(int fromUserRelation) {
        this.fromUserRelation = fromUserRelation;
    }

    public long getFromUserAvatarFrame() {
        return fromUserAvatarFrame;
    }

    public void setFromUserAvatarFrame(long fromUserAvatarFrame) {
        this.fromUserAvatarFrame = fromUserAvatarFrame;
    }

    public long getToUserAvatarFrame() {
        return toUserAvatarFrame;
    }

    public void setToUserAvatarFrame(long toUserAvatarFrame) {
        this.toUserAvatarFrame = toUserAvatarFrame;
    }

    public long getFromUserBubbleFrame() {
        return fromUserBubbleFrame;
    }

    public void setFromUserBubbleFrame(long fromUserBubbleFrame) {
        this.fromUserBubbleFrame = fromUserBubbleFrame;
    }

    public long getToUserBubbleFrame() {
        return toUserBubbleFrame;
    }

    public void setToUserBubbleFrame(long toUserBubbleFrame) {
        this.toUserBubbleFrame = toUserBubbleFrame;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    @Override
    public String toString() {
        // Serializes the whole object through GsonUtils. Logging a message therefore prints every
        // field as JSON, including content and extra.
        return GsonUtils.toJson(this);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a nullable Long, so a presence byte (0 or 1) comes before it. Writing id as a
        // plain long would lose the difference between null and 0, and the reading side checks
        // this byte before it reads the long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Every later value must appear in the same order the Parcel constructor reads it. Adding,
        // removing or reordering a write without the matching read shifts all the values after it.
        // fee is written last on both sides, even though it is declared earlier among the fields.
        dest.writeLong(seq);
        dest.writeString(uuid);
        dest.writeString(version);
        dest.writeInt(type);
        dest.writeString(toUserId);
        dest.writeString(fromUserId);
        dest.writeString(fromUserNickname);
        dest.writeString(toUserNickname);
        dest.writeString(fromUserAvatar);
        dest.writeString(toUserAvatar);
        dest.writeInt(fromUserType);
        dest.writeInt(toUserType);
        dest.writeInt(fromUserRelation);
        dest.writeLong(fromUserAvatarFrame);
        dest.writeLong(toUserAvatarFrame);
        dest.writeLong(fromUserBubbleFrame);
        dest.writeLong(toUserBubbleFrame);
        dest.writeLong(timestamp);
        dest.writeInt(fromDeviceType);
        dest.writeString(fromDeviceVersion);
        dest.writeInt(toDeviceType);
        dest.writeString(content);
        dest.writeString(searchContent);
        dest.writeInt(status);
        dest.writeString(extra);
        dest.writeInt(fromUserVipLevel);
        dest.writeInt(fromUserLevel);
        dest.writeInt(fee);
    }

    @Override
    public UserMessage clone() throws CloneNotSupportedException {
        // super.clone copies each field value. Every field is a primitive, a Long or a String, so
        // the copy shares no mutable state with the source. The class implements Cloneable, so
        // Object.clone does not throw the declared exception here.
        return (UserMessage) super.clone();
    }

    protected UserMessage(Parcel in) {
        // A 0 byte restores a null id; any other byte means a long value follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        seq = in.readLong();
        uuid = in.readString();
        version = in.readString();
        type = in.readInt();
        toUserId = in.readString();
        fromUserId = in.readString();
        fromUserNickname = in.readString();
        toUserNickname = in.readString();
        fromUserAvatar = in.readString();
        toUserAvatar = in.readString();
        fromUserType = in.readInt();
        toUserType = in.readInt();
        fromUserRelation = in.readInt();
        fromUserAvatarFrame = in.readLong();
        toUserAvatarFrame = in.readLong();
        fromUserBubbleFrame = in.readLong();
        toUserBubbleFrame = in.readLong();
        timestamp = in.readLong();
        fromDeviceType = in.readInt();
        fromDeviceVersion = in.readString();
        toDeviceType = in.readInt();
        content = in.readString();
        searchContent = in.readString();
        // status is assigned directly rather than through setStatus, so any parcelled value,
        // including 106 or 6, comes back unchanged.
        status = in.readInt();
        extra = in.readString();
        fromUserVipLevel = in.readInt();
        fromUserLevel = in.readInt();
        fee = in.readInt();
    }
}
