/*
 * Extends Website with one path string kept across parcels. writeToParcel writes the parent's data
 * first and then path, and the Parcel constructor mirrors that with super(in) followed by
 * readString. Changing one side's order without the other corrupts the read. CREATOR rebuilds a
 * WebsiteExt.
 */
package app.selmera.comp.base.bean.media;

import android.os.Parcel;

public class WebsiteExt extends Website {

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    public WebsiteExt() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
    }

    protected WebsiteExt(Parcel in) {
        super(in);
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebsiteExt> CREATOR = new Creator<WebsiteExt>() {
        @Override
        public WebsiteExt createFromParcel(Parcel source) {
            return new WebsiteExt(source);
        }

        @Override
        public WebsiteExt[] newArray(int size) {
            return new WebsiteExt[size];
        }
    };
}
