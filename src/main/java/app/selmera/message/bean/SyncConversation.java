/*
 * Carries one conversation record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Snake_case keys map through SerializedName, and the other fields use
 * their Java names. The deleted flag hides the stored icon and name behind the getters without
 * clearing the fields, so the raw values still travel through the parcel. writeToParcel and the
 * Parcel constructor form a pair that must stay in step.
 */
package app.selmera.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.message.R;

import com.google.gson.annotations.SerializedName;

public class SyncConversation implements Parcelable {

    private long id;
    private String icon;
    private String name;
    @SerializedName("target_type") private int targetType;
    @SerializedName("target_user_type") private int targetUserType;
    @SerializedName("target_id") private String targetId;
    @SerializedName("update_time") private long updateTime;
    @SerializedName("is_top") private boolean isTop;
    private boolean deleted;

    /**
     * vip等级
     */
    private int vipLevel;
    /**
     * 头像框
     */
    private long avatarFrame;
    /**
     * 气泡框
     */
    private long bubbleFrame;

    /**
     * 充值等级
     */
    private int rechargeLevel;

    public long getAvatarFrame() {
        return avatarFrame;
    }

    public long getBubbleFrame() {
        return bubbleFrame;
    }

    /**
     * A deleted conversation reports no icon even when one is stored.
     */
    public String getIcon() {
        return deleted ? null : icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        // A deleted conversation shows the localized destroyed-account name in place of the stored
        // one.
        return deleted ? ResourceUtil.getString2(R.string.destroy_account_name) : name;
    }

    public int getRechargeLevel() {
        return rechargeLevel;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetUserType() {
        return targetUserType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isIsTop() {
        return isTop;
    }

    /**
     * Only targetType 1 counts as a private chat; every other value returns false.
     */
    public boolean isPrivateChat() {
        return 1 == getTargetType();
    }

    public void setAvatarFrame(long avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setBubbleFrame(long bubbleFrame) {
        this.bubbleFrame = bubbleFrame;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRechargeLevel(int rechargeLevel) {
        this.rechargeLevel = rechargeLevel;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetUserType(int targetUserType) {
        this.targetUserType = targetUserType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 13 values in a fixed order, and the constructor below reads them back in the same
        // order with the same widths. Adding, removing or reordering a field here without the same
        // change there shifts every later read.
        dest.writeLong(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeInt(this.targetType);
        dest.writeInt(this.targetUserType);
        dest.writeString(this.targetId);
        dest.writeLong(this.updateTime);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vipLevel);
        dest.writeLong(this.avatarFrame);
        dest.writeLong(this.bubbleFrame);
        dest.writeInt(this.rechargeLevel);
    }

    protected SyncConversation(Parcel in) {
        this.id = in.readLong();
        this.icon = in.readString();
        this.name = in.readString();
        this.targetType = in.readInt();
        this.targetUserType = in.readInt();
        this.targetId = in.readString();
        this.updateTime = in.readLong();
        // Any non-zero byte reads back as true.
        this.isTop = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.vipLevel = in.readInt();
        this.avatarFrame = in.readLong();
        this.bubbleFrame = in.readLong();
        this.rechargeLevel = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<SyncConversation> CREATOR = new Creator<SyncConversation>() {
        @Override
        public SyncConversation createFromParcel(Parcel source) {
            return new SyncConversation(source);
        }

        @Override
        public SyncConversation[] newArray(int size) {
            return new SyncConversation[size];
        }
    };
}
