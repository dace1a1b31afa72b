/*
 * Holds per-message extras: translation state, result and failure count, expand and translatable
 * flags, a highlight type and a paid flag. It is Parcelable, so writeToParcel and the Parcel
 * constructor must stay in step field by field. CREATOR rebuilds instances from a parcel.
 */
package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageExt implements Parcelable {
    public static final int MAX_FAIL_COUNT = 3;
    /**
     * 翻译状态
     */
    private int translateStatus;
    /**
     * 翻译结果
     */
    private String translateResult;
    /**
     * 翻译失败次数
     */
    private int failCount;
    /**
     * 翻译自动展开
     */
    private boolean expandStatus;
    /**
     * 是否可翻译
     */
    private int canTranslate;

    private int highlightType;
    /**
     * 是否已付费
     */
    private boolean isPaid;

    public MessageExt() {

    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isExpandStatus() {
        return expandStatus;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public int getCanTranslate() {
        return canTranslate;
    }

    public void setCanTranslate(int canTranslate) {
        this.canTranslate = canTranslate;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    public void setTranslateResult(String translateResult) {
        this.translateResult = translateResult;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getHighlightType() {
        return highlightType;
    }

    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }

    /**
     * Sets only the highlight type; the translation fields start at 0, null or false and isPaid at
     * false.
     */
    public MessageExt(int highlightType) {
        this.highlightType = highlightType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; adding or moving a
        // field in only one of them shifts every later value.
        dest.writeInt(this.translateStatus);
        // translateResult may be null; writeString and readString carry null through.
        dest.writeString(this.translateResult);
        dest.writeInt(this.failCount);
        // Booleans go as one byte each, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.expandStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.canTranslate);
        dest.writeInt(this.highlightType);
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same seven-step order the writer uses: int, string, int, byte, int, int, byte.
     */
    protected MessageExt(Parcel in) {
        this.translateStatus = in.readInt();
        this.translateResult = in.readString();
        this.failCount = in.readInt();
        this.expandStatus = in.readByte() != 0;
        this.canTranslate = in.readInt();
        this.highlightType = in.readInt();
        this.isPaid = in.readByte() != 0;
    }

    public static final Creator<MessageExt> CREATOR = new Creator<MessageExt>() {
        @Override
        public MessageExt createFromParcel(Parcel source) {
            return new MessageExt(source);
        }

        @Override
        public MessageExt[] newArray(int size) {
            return new MessageExt[size];
        }
    };
}
