/*
 * Holds a TURN server's username, password and host list and carries them across Parcel
 * boundaries. The no-argument constructor leaves every field null, and there are no setters.
 */
package app.selmera.webrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TurnServerInfo implements Parcelable {

    private String     username;
    private String     password;
    private List<String> hosts;

    public TurnServerInfo() {
    }

    public List<String> getHosts() {
        return hosts;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: username, password,
        // then hosts. A null host list comes back as null from createStringArrayList.
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeStringList(this.hosts);
    }

    protected TurnServerInfo(Parcel in) {
        this.username = in.readString();
        this.password = in.readString();
        this.hosts    = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TurnServerInfo> CREATOR = new Parcelable.Creator<TurnServerInfo>() {
        @Override
        public TurnServerInfo createFromParcel(Parcel source) {
            return new TurnServerInfo(source);
        }

        @Override
        public TurnServerInfo[] newArray(int size) {
            return new TurnServerInfo[size];
        }
    };
}
