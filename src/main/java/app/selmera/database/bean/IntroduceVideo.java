/*
 * Holds the metadata of one introduction video: creation time, duration, size, width and height,
 * an image string, a URL and three ids. It moves between Android components as a Parcelable. The
 * only constructor takes a Parcel and is protected, so code outside this package and its
 * subclasses gets instances from CREATOR, after which the setters can change any field.
 * writeToParcel and the Parcel constructor handle the same ten fields in the same order.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroduceVideo implements Parcelable {
    private long created;
    private long duration;
    private int height;
    private String image;
    private long size;
    private String url;
    private int width;
    /**
     * id is a String while userId and pcsId are longs, so the parcel mixes writeString and
     * writeLong. Both sides must use the matching call for each field.
     */
    private String id;
    private long userId;
    private long pcsId;




    /**
     * Reads in exactly the order writeToParcel writes. Ints and longs take different space in a
     * Parcel, so reading height with readLong instead of readInt would misalign every later field.
     */
    protected IntroduceVideo(Parcel in) {
        this.created = in.readLong();
        this.duration = in.readLong();
        this.height = in.readInt();
        this.image = in.readString();
        this.size = in.readLong();
        this.url = in.readString();
        this.width = in.readInt();
        this.id = in.readString();
        this.userId = in.readLong();
        this.pcsId = in.readLong();
    }

    public long getCreated() {
        return created;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getPcsId() {
        return pcsId;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    public int getWidth() {
        return width;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPcsId(long pcsId) {
        this.pcsId = pcsId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * height and width are written as ints, while size and duration are written as longs, matching
     * their field types. The readers in the Parcel constructor use the same calls in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.created);
        dest.writeLong(this.duration);
        dest.writeInt(this.height);
        dest.writeString(this.image);
        dest.writeLong(this.size);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeString(this.id);
        dest.writeLong(this.userId);
        dest.writeLong(this.pcsId);
    }
    public static final Creator<IntroduceVideo> CREATOR = new Creator<IntroduceVideo>() {
        @Override
        public IntroduceVideo createFromParcel(Parcel source) {
            return new IntroduceVideo(source);
        }

        @Override
        public IntroduceVideo[] newArray(int size) {
            return new IntroduceVideo[size];
        }
    };
}
