/*
 * Bundles a moment's optional media: a video, a website link and a list of images. It can be
 * printed as JSON through toString and passed between components as a Parcelable. Each field may
 * be null, and the parcel write and read steps keep that null.
 */
package app.selmera.database.beanextra;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.comp.base.bean.media.ImageExt;
import app.selmera.comp.base.bean.media.VideoExt;
import app.selmera.comp.base.bean.media.WebsiteExt;
import app.selmera.lib.base.util.GsonUtils;

import java.util.List;

public class MomentExtra implements Parcelable {

    private VideoExt video;
    private WebsiteExt website;
    private List<ImageExt> images;

    public MomentExtra() {

    }

    public VideoExt getVideo() {
        return video;
    }

    public WebsiteExt getWebsite() {
        return website;
    }

    public List<ImageExt> getImages() {
        return images;
    }

    public void setVideo(VideoExt video) {
        this.video = video;
    }

    public void setWebsite(WebsiteExt website) {
        this.website = website;
    }

    public void setImages(List<ImageExt> images) {
        this.images = images;
    }

    /**
     * Serializes the whole object with Gson, so debug output shows all three media fields as JSON.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class along with the data and accepts null, which
        // readParcelable gives back as null.
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.website, flags);
        // A null list is written so that createTypedArrayList returns null rather than an empty
        // list.
        dest.writeTypedList(this.images);
    }

    protected MomentExtra(Parcel in) {
        // The class loader lets the reader resolve the class name stored by writeParcelable; the
        // read order matches the write order.
        this.video = in.readParcelable(VideoExt.class.getClassLoader());
        this.website = in.readParcelable(WebsiteExt.class.getClassLoader());
        this.images = in.createTypedArrayList(ImageExt.CREATOR);
    }

    public static final Creator<MomentExtra> CREATOR = new Creator<MomentExtra>() {
        @Override
        public MomentExtra createFromParcel(Parcel source) {
            return new MomentExtra(source);
        }

        @Override
        public MomentExtra[] newArray(int size) {
            return new MomentExtra[size];
        }
    };
}
