/*
 * Holds a user's profile and settings as Gson maps them from JSON, and moves them between Android
 * components as a Parcelable. Keys with @SerializedName are snake_case, such as nick_name or
 * dnd_mode, and other fields use their own names. writeToParcel and the parcel constructor handle
 * the same twenty-five fields in the same order. moment is outside the parcel format and comes
 * back null after a parcel round trip.
 */
package app.selmera.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.database.beanextra.AccountMoment;
import app.selmera.database.beanextra.Menu;
import app.selmera.database.beanextra.UserTag;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Personal implements Parcelable {


    private long created;
    @SerializedName("last_updated")
    private long lastUpdated;
    @SerializedName("nick_name")
    private String nickName;
    /**
     * gender and friendMode start at 0. These initializers apply only when the public no-arg
     * constructor runs, and Gson keeps them for keys missing from the JSON.
     */
    private int gender = 0;
    private String area;
    private String avatar;
    private String picture;
    private String signature;
    @SerializedName("username")
    private String userName;
    @SerializedName("user_id")
    private String userId;
    /**
     * The only public field. It also has accessors, and Gson reads it from app_font_size.
     */
    @SerializedName("app_font_size")
    public int appFontSize;
    private boolean voice;
    @SerializedName("friend_mode")
    private int friendMode = 0;
    /**
     * dndMode and notificationMode default to -1, which stays in place when the JSON omits
     * dnd_mode or notification_mode. Code reading them must handle -1 as well as any value that
     * comes from JSON.
     */
    @SerializedName("dnd_mode")
    private int dndMode = -1;

    @SerializedName("notification_mode")
    private int notificationMode = -1;

    /**
     * open_shake, is_new and is_friend map to booleans that default to false when absent.
     */
    @SerializedName("open_shake")
    private boolean openShake;
    private String message;

    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("is_friend")
    private boolean isFriend;

    /**
     * menus and tag are parcelled as typed lists, so Menu and UserTag must be Parcelable with a
     * CREATOR. A null list is written and read back as null.
     */
    private List<Menu> menus;

    private List<UserTag> tag;

    public AccountMoment getMoment() {
        return moment;
    }

    public void setMoment(AccountMoment moment) {
        this.moment = moment;
    }

    /**
     * Not written by writeToParcel or read by the parcel constructor, so it is set only through
     * Gson or setMoment.
     */
    private AccountMoment moment;
    //账户类型
    private int accountType;
    //类型
    private int type;
    //个人介绍
    private String introduction;
    //我的二维码
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public long getCreated() {
        return created;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getDndMode() {
        return dndMode;
    }

    public int getFriendMode() {
        return friendMode;
    }

    public String getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getMessage() {
        return message;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicture() {
        return picture;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public boolean isOpenShake() {
        return openShake;
    }

    public void setOpenShake(boolean openShake) {
        this.openShake = openShake;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setDndMode(int dndMode) {
        this.dndMode = dndMode;
    }

    public void setFriendMode(int friendMode) {
        this.friendMode = friendMode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppFontSize(int appFontSize) {
        this.appFontSize = appFontSize;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public int getAppFontSize() {
        return appFontSize;
    }

    public boolean isVoice() {
        return voice;
    }

    public List<UserTag> getTag() {
        return tag;
    }

    public void setTag(List<UserTag> tag) {
        this.tag = tag;
    }

    public int getNotificationMode() {
        return notificationMode;
    }

    public void setNotificationMode(int notificationMode) {
        this.notificationMode = notificationMode;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this field by name to rebuild Personal objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Personal> CREATOR = new Creator<Personal>() {
        @Override
        public Personal createFromParcel(Parcel source) {
            return new Personal(source);
        }

        @Override
        public Personal[] newArray(int size) {
            return new Personal[size];
        }
    };

    /**
     * The order here is the wire format: the parcel constructor reads the same fields in the same
     * positions. A new field must take the same slot in both methods, or later fields are read
     * from the wrong bytes. Each boolean travels as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.created);
        dest.writeLong(this.lastUpdated);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeString(this.area);
        dest.writeString(this.avatar);
        dest.writeString(this.picture);
        dest.writeString(this.signature);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeInt(this.friendMode);
        dest.writeInt(this.dndMode);
        dest.writeByte(this.openShake ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeInt(this.appFontSize);
        dest.writeByte(this.voice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.menus);
        dest.writeTypedList(this.tag);
        dest.writeInt(this.notificationMode);
        dest.writeInt(this.accountType);
        dest.writeInt(this.type);
        dest.writeString(this.introduction);
        dest.writeString(this.qrcode);
    }

    /**
     * Needed alongside the parcel constructor so that callers and Gson can create an instance with
     * the field defaults applied.
     */
    public Personal() {
    }

    /**
     * Mirrors writeToParcel exactly. readByte() != 0 turns each boolean byte back into a boolean,
     * and createTypedArrayList uses Menu.CREATOR and UserTag.CREATOR to rebuild the lists.
     */
    protected Personal(Parcel in) {
        this.created = in.readLong();
        this.lastUpdated = in.readLong();
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.area = in.readString();
        this.avatar = in.readString();
        this.picture = in.readString();
        this.signature = in.readString();
        this.userName = in.readString();
        this.userId = in.readString();
        this.friendMode = in.readInt();
        this.dndMode = in.readInt();
        this.openShake = in.readByte() != 0;
        this.message = in.readString();
        this.appFontSize = in.readInt();
        this.voice = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.isFriend = in.readByte() != 0;
        this.menus = in.createTypedArrayList(Menu.CREATOR);
        this.tag = in.createTypedArrayList(UserTag.CREATOR);
        this.notificationMode = in.readInt();
        this.accountType = in.readInt();
        this.type = in.readInt();
        this.introduction = in.readString();
        this.qrcode = in.readString();
    }

}
