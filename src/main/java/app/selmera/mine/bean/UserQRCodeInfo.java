/*
 * Profile of a user: area, avatar, gender, nickname, signature, id and an integer friend mode.
 * Gson fills it from JSON, and it can also travel in a Parcel. Three fields take snake_case JSON
 * keys through SerializedName, and the rest use their field names. Writing and reading follow one
 * fixed order of five strings and two ints.
 */
package app.selmera.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserQRCodeInfo implements Parcelable {

    private String area;
    private String avatar;
    /**
     * Gson reads and writes this field under friend_mode; nick_name and user_id below work the
     * same way.
     */
    @SerializedName("friend_mode")
    private int friendMode;
    private int gender;
    @SerializedName("nick_name")
    private String nickName;
    private String signature;
    @SerializedName("user_id")
    private String userId;

    /**
     * The only constructor takes a Parcel. It must read in exactly the write order: area, avatar,
     * friendMode, gender, nickName, signature, userId.
     */
    protected UserQRCodeInfo(Parcel in) {
        area = in.readString();
        avatar = in.readString();
        friendMode = in.readInt();
        gender = in.readInt();
        nickName = in.readString();
        signature = in.readString();
        userId = in.readString();
    }

    public static final Creator<UserQRCodeInfo> CREATOR = new Creator<UserQRCodeInfo>() {
        @Override
        public UserQRCodeInfo createFromParcel(Parcel in) {
            return new UserQRCodeInfo(in);
        }

        @Override
        public UserQRCodeInfo[] newArray(int size) {
            return new UserQRCodeInfo[size];
        }
    };

    public String getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFriendMode() {
        return friendMode;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The setters fill the camelCase fields, so a value set here is serialized under its
     * snake_case key.
     */
    public void setFriendMode(int friend_mode) {
        this.friendMode = friend_mode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nick_name) {
        this.nickName = nick_name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any string may be null. Parcel writes a null marker that readString turns back into
        // null.
        dest.writeString(this.area);
        dest.writeString(this.avatar);
        // The two ints sit between the avatar and nickName strings. Moving them in only one of the
        // two methods would misread every later field.
        dest.writeInt(this.friendMode);
        dest.writeInt(this.gender);
        dest.writeString(this.nickName);
        dest.writeString(this.signature);
        dest.writeString(this.userId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }
}
