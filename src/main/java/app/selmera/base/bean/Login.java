/*
 * Holds login data as Gson maps it from JSON, and carries it between Android components as a
 * Parcelable. Fields with @SerializedName read snake_case keys such as user_id and nick_name. The
 * others use their own field names as keys. The parcel constructor must read every field in
 * exactly the order writeToParcel writes it, because a Parcel stores values by position only.
 */
package app.selmera.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.base.bean.response.ResponseSecurity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login implements Parcelable {


    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("is_new")
    private boolean isNew;
    private String secret;
    private String token;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("nick_name")
    private String nickName;
    private String avatar;
    private String birthday;
    /**
     * gender and type are plain ints with no range checks and default to 0.
     */
    private int gender;
    private int type;
    //获取专家语言
    private List<String> expertLangs;
    //生产设备专家可用语言
    private List<String> equipmentExpertLanguage;

    public List<String> getEquipmentExpertLanguage() {
        return equipmentExpertLanguage;
    }

    public void setEquipmentExpertLanguage(List<String> equipmentExpertLanguage) {
        this.equipmentExpertLanguage = equipmentExpertLanguage;
    }

    public List<String> getExpertLangs() {
        return expertLangs;
    }

    public void setExpertLangs(List<String> expertLangs) {
        this.expertLangs = expertLangs;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Parcelled with writeParcelable, so ResponseSecurity must implement Parcelable. A null value
     * is written and read back as null.
     */
    private ResponseSecurity security;
    /**
     * Gson fills this from a JSON array of numbers as Integer values. On the parcel it goes
     * through writeList and readArrayList.
     */
    private List<Integer> flags;

    /**
     * Both forbid times default to 0 when absent and are not interpreted anywhere in this class.
     */
    private long forbidStartTime;
    private long forbidEndTime;

    public ResponseSecurity getSecurity() {
        return security;
    }

    public void setSecurity(ResponseSecurity security) {
        this.security = security;
    }

    public List<Integer> getFlags() {
        return flags;
    }

    public void setFlags(List<Integer> flags) {
        this.flags = flags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getForbidEndTime() {
        return forbidEndTime;
    }

    public long getForbidStartTime() {
        return forbidStartTime;
    }

    public void setForbidEndTime(long forbidEndTime) {
        this.forbidEndTime = forbidEndTime;
    }

    public void setForbidStartTime(long forbidStartTime) {
        this.forbidStartTime = forbidStartTime;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this public static field by name to rebuild Login objects, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel source) {
            return new Login(source);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };

    /**
     * Writes gender before security and the two forbid times, then both language lists, type and
     * flags. This order is the wire format that the parcel constructor mirrors, so change both or
     * neither.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.secret);
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeInt(this.gender);
        dest.writeParcelable(this.security, flags);
        dest.writeLong(this.forbidStartTime);
        dest.writeLong(this.forbidEndTime);
        dest.writeStringList(this.expertLangs);
        dest.writeStringList(this.equipmentExpertLanguage);
        dest.writeInt(this.type);
        dest.writeList(this.flags);
    }

    /**
     * Reads fields in writeToParcel's order. createStringArrayList returns null for a list that
     * was written as null. readArrayList uses the Integer class loader to rebuild the flags list.
     */
    protected Login(Parcel in) {
        this.deviceId = in.readString();
        this.isNew = in.readByte() != 0;
        this.secret = in.readString();
        this.token = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.birthday = in.readString();
        this.gender = in.readInt();
        this.security = in.readParcelable(ResponseSecurity.class.getClassLoader());
        this.forbidStartTime = in.readLong();
        this.forbidEndTime = in.readLong();
        this.expertLangs = in.createStringArrayList();
        this.equipmentExpertLanguage = in.createStringArrayList();
        this.type = in.readInt();
        this.flags = in.readArrayList(Integer.class.getClassLoader());
    }
}
