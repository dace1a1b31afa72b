/*
 * Describes an official service account, parsed by Gson and passed between components as a
 * Parcelable. The id can arrive under two keys, a string "user_id" or a numeric "userId", and each
 * is stored in its own field; getUserId merges them, preferring the string. writeToParcel and the
 * protected Parcel constructor keep the same six-field order.
 */
package app.selmera.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ServiceOfficial implements Parcelable {
    private String avatar;
    private String name;
    private long created;

    /**
     * Bound to key "user_id"; when it is null or empty, getUserId falls back to userId2.
     */
    @SerializedName("user_id")
    private String userId;

    /**
     * Numeric form under key "userId"; stays 0 when the key is absent.
     */
    @SerializedName("userId")
    private long userId2;
    private String introduce;

    public String getAvatar() {
        return avatar;
    }

    public long getCreated() {
        return created;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: userId "" and userId2 1234 give "1234"; with neither key set the result is "0",
     * never null.
     */
    public String getUserId() {
        if (!TextUtils.isEmpty(userId)){
            return userId;
        }
        return String.valueOf(userId2);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserId2(long userId2) {
        this.userId2 = userId2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both id fields are written, so the fallback in getUserId still works after a round trip; the
     * order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeLong(this.created);
        dest.writeString(this.userId);
        dest.writeLong(this.userId2);
        dest.writeString(this.introduce);
    }

    protected ServiceOfficial(Parcel in) {
        this.avatar = in.readString();
        this.name = in.readString();
        this.created = in.readLong();
        this.userId = in.readString();
        this.userId2 = in.readLong();
        this.introduce = in.readString();
    }

    public static final Creator<ServiceOfficial> CREATOR = new Creator<ServiceOfficial>() {
        @Override
        public ServiceOfficial createFromParcel(Parcel source) {
            return new ServiceOfficial(source);
        }

        @Override
        public ServiceOfficial[] newArray(int size) {
            return new ServiceOfficial[size];
        }
    };
}
