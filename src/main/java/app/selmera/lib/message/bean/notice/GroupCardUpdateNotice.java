/*
 * Describes a change to a member's group card, which Gson takes from the "room_nickname" key,
 * along with the member's user id, nickname and avatar. It travels between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the four strings in the same order,
 * ending with groupCard. Since all four are Strings, a mismatch in order would raise no error and
 * would put, for example, the avatar value into nickname.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupCardUpdateNotice implements Parcelable {
    @SerializedName("user_id")
    private String userId;
    private String nickname;
    private String avatar;

    /**
     * The Java name groupCard differs from the JSON key room_nickname. Renaming the field
     * therefore leaves parsing unchanged, but changing the annotation does not.
     */
    @SerializedName("room_nickname")
    private String groupCard;

    public String getAvatar() {
        return avatar;
    }

    public String getGroupCard() {
        return groupCard;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupCard(String groupCard) {
        this.groupCard = groupCard;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GroupCardUpdateNotice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.groupCard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads mirror writeToParcel one for one.
     */
    protected GroupCardUpdateNotice(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.groupCard = in.readString();
    }

    public static final Creator<GroupCardUpdateNotice> CREATOR = new Creator<GroupCardUpdateNotice>() {
        @Override
        public GroupCardUpdateNotice createFromParcel(Parcel source) {
            return new GroupCardUpdateNotice(source);
        }

        @Override
        public GroupCardUpdateNotice[] newArray(int size) {
            return new GroupCardUpdateNotice[size];
        }
    };
}
