/*
 * Extends Image with one path string. writeToParcel writes the parent's data first and the path
 * last, and the Parcel constructor calls super(in) before readString to read in that same order.
 * The two methods must change together. CREATOR lets a Parcel rebuild an ImageExt rather than the
 * parent type.
 */
package app.selmera.comp.base.bean.media;

import android.os.Parcel;

public class ImageExt extends Image {
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    public ImageExt() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
    }

    protected ImageExt(Parcel in) {
        super(in);
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageExt> CREATOR = new Creator<ImageExt>() {
        @Override
        public ImageExt createFromParcel(Parcel source) {
            return new ImageExt(source);
        }

        @Override
        public ImageExt[] newArray(int size) {
            return new ImageExt[size];
        }
    };
}
