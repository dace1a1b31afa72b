/*
 * Holds a push channel and token and implements Parcelable, so the pair can be written to a Parcel
 * and rebuilt from it. writeToParcel and the Parcel constructor must keep the same field order.
 */
package app.selmera.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushSetting implements Parcelable {

    private String channel;
    private String token;

    public PushSetting(String channel, String token) {
        this.channel = channel;
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Channel is written before token. The Parcel constructor reads them in this same order,
        // and changing the order on only one side would swap the two values.
        dest.writeString(this.channel);
        dest.writeString(this.token);
    }

    protected PushSetting(Parcel in) {
        this.channel = in.readString();
        this.token = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances, and it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<PushSetting> CREATOR = new Parcelable.Creator<PushSetting>() {
        @Override
        public PushSetting createFromParcel(Parcel source) {
            return new PushSetting(source);
        }

        @Override
        public PushSetting[] newArray(int size) {
            return new PushSetting[size];
        }
    };
}
