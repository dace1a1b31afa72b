/*
 * Extends Video with a path string and a fixed flag, both carried through a parcel after the
 * parent's own data. writeToParcel appends path, then fixed as a byte 1 or 0. The Parcel
 * constructor calls super(in) first and then reads them in the same order, turning any nonzero
 * byte back into true. CREATOR rebuilds the subclass.
 */
package app.selmera.comp.base.bean.media;

import android.os.Parcel;

public class VideoExt extends Video {

    public String getPath() {
        return path;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;
    private boolean fixed;

    public VideoExt() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
        dest.writeByte(this.fixed ? (byte) 1 : (byte) 0);
    }

    protected VideoExt(Parcel in) {
        super(in);
        this.path = in.readString();
        this.fixed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoExt> CREATOR = new Creator<VideoExt>() {
        @Override
        public VideoExt createFromParcel(Parcel source) {
            return new VideoExt(source);
        }

        @Override
        public VideoExt[] newArray(int size) {
            return new VideoExt[size];
        }
    };
}
