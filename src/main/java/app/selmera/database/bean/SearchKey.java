/*
 * Holds one search term, two forms derived from it through SearchManager, an optional target id
 * and a room flag, and passes them between components as a Parcelable. The one-argument
 * constructor derives the forms. The three-argument constructor calls it first and then sets the
 * target.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.database.utils.SearchManager;

/**
 * 搜索关键词模型
 */
public class SearchKey implements Parcelable {
    /**
     * 原始搜索文字
     */
    public String originKey;
    /**
     * 单一搜索文字表达式
     */
    public String sqlRexKey;
    /**
     * 单一搜索文字匹配表达式
     */
    public String matchRexKey;
    /**
     * The plural forms start equal to the single forms in the constructor; being public, callers
     * can replace them independently.
     */
    public String sqlRexKeys;
    public String matchRexKeys;
    public String targetId;
    public boolean isRoom;

    /**
     * Leaves every string field null and isRoom false.
     */
    public SearchKey() {
    }

    public SearchKey(String originKey) {
        this.originKey = originKey;
        // Derivation runs once at construction, so later changes to the public originKey do not
        // update the derived fields.
        this.sqlRexKey = SearchManager.toCaseInsensitivePattern(originKey);
        this.matchRexKey = SearchManager.escapeRegex(originKey);
        this.sqlRexKeys = sqlRexKey;
        this.matchRexKeys = matchRexKey;
    }

    public SearchKey(String originKey, String targetId, boolean isRoom) {
        this(originKey);
        this.targetId = targetId;
        this.isRoom = isRoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originKey);
        dest.writeString(this.sqlRexKey);
        dest.writeString(this.matchRexKey);
        dest.writeString(this.sqlRexKeys);
        dest.writeString(this.matchRexKeys);
        dest.writeString(this.targetId);
        dest.writeByte(this.isRoom ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the seven values in the order writeToParcel writes them, with the room flag byte last;
     * any nonzero byte becomes true.
     */
    protected SearchKey(Parcel in) {
        this.originKey = in.readString();
        this.sqlRexKey = in.readString();
        this.matchRexKey = in.readString();
        this.sqlRexKeys = in.readString();
        this.matchRexKeys = in.readString();
        this.targetId = in.readString();
        this.isRoom = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SearchKey> CREATOR = new Parcelable.Creator<SearchKey>() {
        @Override
        public SearchKey createFromParcel(Parcel source) {
            return new SearchKey(source);
        }

        @Override
        public SearchKey[] newArray(int size) {
            return new SearchKey[size];
        }
    };
}
