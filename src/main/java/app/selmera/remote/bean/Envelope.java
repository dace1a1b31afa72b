/*
 * Parcelable carrier for a chat message, a notice and an int type, so they can cross process
 * boundaries through the message sender interface. CREATOR rebuilds it on the receiving side.
 */
package app.selmera.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.Notice;

public class Envelope implements Parcelable {
    public static final Creator<Envelope> CREATOR = new Creator<Envelope>() {
        @Override
        public Envelope createFromParcel(Parcel in) {
            return new Envelope(in);
        }

        @Override
        public Envelope[] newArray(int size) {
            return new Envelope[size];
        }
    };

    private UserMessage message;
    private Notice notice;

    /**
     * Values for the type field. The is-checks below ignore type and test which reference is set
     * instead.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_NOTICE = 2;

    private int type;

    public Envelope() {

    }

    /**
     * Reads notice, then message, then type, the same order writeToParcel uses. Changing one order
     * without the other misreads every field.
     */
    protected Envelope(Parcel in) {
        notice = in.readParcelable(Notice.class.getClassLoader());
        message = in.readParcelable(UserMessage.class.getClassLoader());
        type = in.readInt();
    }

    public static Parcelable.Creator<Envelope> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notice, flags);
        dest.writeParcelable(message, flags);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserMessage getMessage() {
        return message;
    }

    public void setMessage(UserMessage message) {
        this.message = message;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both isMessage and isNotice can be true when both fields are filled. isPrivateMessage
     * applies the same test as isMessage.
     */
    public boolean isMessage() {
        return message != null;
    }

    public boolean isNotice() {
        return notice != null;
    }

    public boolean isPrivateMessage() {
        return message != null;
    }

    @Override
    public String toString() {
        // Renders the whole envelope, including both nested objects, as JSON.
        return GsonUtils.toJson(this);
    }
}
