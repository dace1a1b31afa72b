/*
 * Holds six on/off notification flags and passes them through Parcels, one byte per flag. copy
 * returns a separate instance with the same values. All fields are primitive booleans, so the
 * shallow clone already duplicates every value.
 */
package app.selmera.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeInfo implements Parcelable , Cloneable {
    public boolean isFrontVibrator;
    public boolean isFrontVoice;
    public boolean isBackEnable;
    public boolean isBackVibrator;
    public boolean isBackVoice;
    public boolean isShowDetail;

    /**
     * Leaves all six flags false.
     */
    public NoticeInfo() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Succeeds because the class implements Cloneable. It copies every boolean field.
        return super.clone();
    }
    /**
     * Changing the returned copy leaves this instance untouched. The fallback branch builds the
     * same values through the six-argument constructor.
     */
    public NoticeInfo copy() {
        try {
            return (NoticeInfo) clone();
        } catch (CloneNotSupportedException e) {
            // This should not happen, as we are cloneable
            return new NoticeInfo(
                    this.isFrontVibrator,
                    this.isFrontVoice,
                    this.isBackEnable,
                    this.isBackVibrator,
                    this.isBackVoice,
                    this.isShowDetail);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel format: each flag is one byte and nonzero means true. The
        // Parcel constructor must read the same six flags in the same order.
        dest.writeByte((byte) (this.isFrontVibrator ? 1 : 0));
        dest.writeByte((byte) (this.isFrontVoice ? 1 : 0));
        dest.writeByte((byte) (this.isBackEnable ? 1 : 0));
        dest.writeByte((byte) (this.isBackVibrator ? 1 : 0));
        dest.writeByte((byte) (this.isBackVoice ? 1 : 0));
        dest.writeByte((byte) (this.isShowDetail ? 1 : 0));
    }

    public NoticeInfo(boolean isFrontVibrator, boolean isFrontVoice, boolean isBackEnable, boolean isBackVibrator, boolean isBackVoice, boolean isShowDetail) {
        this.isFrontVibrator = isFrontVibrator;
        this.isFrontVoice = isFrontVoice;
        this.isBackEnable = isBackEnable;
        this.isBackVibrator = isBackVibrator;
        this.isBackVoice = isBackVoice;
        this.isShowDetail = isShowDetail;
    }

    /**
     * Reads in write order. A new field must be added at the same position here and in
     * writeToParcel, or later flags shift.
     */
    protected NoticeInfo(Parcel in) {
        this.isFrontVibrator = in.readByte() != 0;
        this.isFrontVoice = in.readByte() != 0;
        this.isBackEnable = in.readByte() != 0;
        this.isBackVibrator = in.readByte() != 0;
        this.isBackVoice = in.readByte() != 0;
        this.isShowDetail = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NoticeInfo> CREATOR = new Parcelable.Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel source) {
            // Rebuilds an instance through the Parcel constructor above.
            return new NoticeInfo(source);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };
}
