/*
 * Holds a group announcement text together with the user id, nickname and avatar that go with it.
 * Gson reads the user id from the "user_id" key and the rest by their field names. As a Parcelable
 * it writes and reads the four strings in one fixed order: userId, nickname, avatar, notice.
 * Because every field is a String, changing the order on one side only would not fail but would
 * quietly swap values.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupAnnouncementNotice implements Parcelable {
    @SerializedName("user_id")
    private String userId;
    private String nickname;
    private String avatar;
    private String notice;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GroupAnnouncementNotice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so unset fields survive the round
        // trip unchanged.
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.notice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel wrote.
     */
    protected GroupAnnouncementNotice(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.notice = in.readString();
    }

    public static final Creator<GroupAnnouncementNotice> CREATOR = new Creator<GroupAnnouncementNotice>() {
        @Override
        public GroupAnnouncementNotice createFromParcel(Parcel source) {
            return new GroupAnnouncementNotice(source);
        }

        @Override
        public GroupAnnouncementNotice[] newArray(int size) {
            return new GroupAnnouncementNotice[size];
        }
    };
}
