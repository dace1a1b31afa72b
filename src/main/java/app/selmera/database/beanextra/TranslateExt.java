/*
 * Identifies the item a translation request belongs to: a sequence number, a content type and a
 * room flag. Each constructor sets a different subset of these. It travels between components as a
 * Parcelable, writing a long, an int and a byte in that order.
 */
package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

public class TranslateExt implements Parcelable {

    /**
     * Values for the type field; 0 is also the default, so an instance whose type is never set
     * counts as TYPE_CHAT.
     */
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_ARTICLE = 1;

    public static final int TYPE_ARTICLE_COMMENT = 2;

    private long seq;

    private int type;

    private boolean isRoom;

    public TranslateExt() {

    }

    /**
     * Leaves isRoom false.
     */
    public TranslateExt(int type, long seq) {
        this.type = type;
        this.seq = seq;
    }

    /**
     * Leaves type at 0, i.e. TYPE_CHAT; for example, new TranslateExt(42, true) gives seq 42, type
     * 0 and isRoom true.
     */
    public TranslateExt(long seq, boolean isRoom) {
        this.seq = seq;
        this.isRoom = isRoom;
    }

    public boolean isRoom() {
        return isRoom;
    }

    public void setRoom(boolean room) {
        isRoom = room;
    }

    public long getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads seq, type and isRoom in this same order; isRoom is one
        // byte, and any non-zero byte reads as true.
        dest.writeLong(this.seq);
        dest.writeInt(this.type);
        dest.writeByte(this.isRoom ? (byte) 1 : (byte) 0);
    }

    protected TranslateExt(Parcel in) {
        this.seq = in.readLong();
        this.type = in.readInt();
        this.isRoom = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TranslateExt> CREATOR = new Parcelable.Creator<TranslateExt>() {
        @Override
        public TranslateExt createFromParcel(Parcel source) {
            return new TranslateExt(source);
        }

        @Override
        public TranslateExt[] newArray(int size) {
            return new TranslateExt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
