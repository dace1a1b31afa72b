/*
 * Holds one keyword animation entry: a resource id and animation URL, the keyword, a deleted flag,
 * a match mode and a list of sequence numbers. Gson maps the JSON keys "id", "keyWord" and
 * "deleted" onto resourceId, keyword and isDeleted. Instances move through Parcelable, where
 * writeToParcel and the Parcel constructor share one field order.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>关键词动画</p>
 */

public class WordAnim implements Parcelable {
    /**
     * These are values for matchMode; isFullMatch compares against the literal 1, which equals
     * FULL_MATCH_MODE.
     */
    public static final int HALF_MATCH_MODE = 0;
    public static final int FULL_MATCH_MODE = 1;

    /**
     * Nullable and separate from resourceId, which Gson fills from the JSON key "id". A null value
     * is parcelled as a single 0 byte.
     */
    private Long _id;

    /**
     * 关键词资源id
     */
    @SerializedName("id")
    private int resourceId;

    /**
     * 关键词资源动画URL
     */
    private String resourcesUrl;

    /**
     * 关键词
     */
    @SerializedName("keyWord")
    private String keyword;

    /**
     * 资源是否已删除
     */
    @SerializedName("deleted")
    private boolean isDeleted;

    /**
     * 匹配类型
     */
    private int matchMode;

    private List<Long> wasteSeq;

    /**
     * isDeleted is not a parameter, so it starts as false.
     */
    public WordAnim(Long _id, int resourceId, String resourcesUrl, String keyword,
                    int matchMode, List<Long> wasteSeq) {
        this._id = _id;
        this.resourceId = resourceId;
        this.resourcesUrl = resourcesUrl;
        this.keyword = keyword;
        this.matchMode = matchMode;
        this.wasteSeq = wasteSeq;
    }

    public WordAnim() {
    }


    protected WordAnim(Parcel in) {
        // Reads in writeToParcel's order: a presence byte, then the long _id only when that byte
        // is nonzero. isDeleted is restored from one byte, where any nonzero value means true.
        if (in.readByte() == 0) {
            _id = null;
        } else {
            _id = in.readLong();
        }
        resourceId = in.readInt();
        resourcesUrl = in.readString();
        keyword = in.readString();
        isDeleted = in.readByte() != 0;
        matchMode = in.readInt();
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getResourcesUrl() {
        return resourcesUrl;
    }

    public void setResourcesUrl(String resourcesUrl) {
        this.resourcesUrl = resourcesUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public List<Long> getWasteSeq() {
        return wasteSeq;
    }

    public void setWasteSeq(List<Long> wasteSeq) {
        this.wasteSeq = wasteSeq;
    }

    public boolean isFullMatch() {
        // Returns true only when matchMode is 1; the default 0 and any other value give false.
        return 1 == matchMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(_id);
        }
        dest.writeInt(resourceId);
        dest.writeString(resourcesUrl);
        dest.writeString(keyword);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeInt(matchMode);
    }

    /**
     * Android's required factory; createFromParcel delegates to the protected constructor, and
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<WordAnim> CREATOR = new Creator<WordAnim>() {
        @Override
        public WordAnim createFromParcel(Parcel in) {
            return new WordAnim(in);
        }

        @Override
        public WordAnim[] newArray(int size) {
            return new WordAnim[size];
        }
    };
}
