/*
 * Reports users joining a group: the joined users (JSON key "join_user"), the inviter, and an
 * integer mode. The is* predicates test mode against the fixed values 1 to 5. Gson fills the
 * object, and as a Parcelable it writes mode, inviter and the user list in that order and reads
 * them back the same way.
 */
package app.selmera.lib.message.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.lib.message.bean.UserData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoinNotice implements Parcelable {
    /**
     * When the JSON has no mode it stays 0, and every is* predicate then returns false.
     */
    private int mode;
    private UserData inviter;

    @SerializedName("join_user")
    private List<UserData> joinUser;

    public UserData getInviter() {
        return inviter;
    }

    public List<UserData> getJoinUser() {
        return joinUser;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Each predicate compares mode with a different literal, so for any one mode at most one of
     * them returns true. For example, mode 3 makes only isCreate true.
     */
    public boolean isCreate() {
        return 3 == mode;
    }

    public boolean isHobbyGroup() {
        return 5 == mode;
    }

    public boolean isManual() {
        return 1 == mode;
    }

    public boolean isQRCode() {
        return 2 == mode;
    }

    public boolean isSecretKey() {
        return 4 == mode;
    }

    public void setInviter(UserData inviter) {
        this.inviter = inviter;
    }

    public void setJoinUser(List<UserData> joinUser) {
        this.joinUser = joinUser;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public JoinNotice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeParcelable(this.inviter, flags);
        dest.writeTypedList(this.joinUser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order mirrors writeToParcel: the int first, then the nullable inviter, then the
     * typed list.
     */
    protected JoinNotice(Parcel in) {
        this.mode = in.readInt();
        this.inviter = in.readParcelable(UserData.class.getClassLoader());
        this.joinUser = in.createTypedArrayList(UserData.CREATOR);
    }

    public static final Creator<JoinNotice> CREATOR = new Creator<JoinNotice>() {
        @Override
        public JoinNotice createFromParcel(Parcel source) {
            return new JoinNotice(source);
        }

        @Override
        public JoinNotice[] newArray(int size) {
            return new JoinNotice[size];
        }
    };
}
