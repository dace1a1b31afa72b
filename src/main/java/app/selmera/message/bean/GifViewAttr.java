/*
 * Carries a view's width and height together with either an ImageMessage or an EmojiMessage, each
 * constructor setting only one of them. A Point can be added later with setPoint. The object can
 * be passed as a Parcelable, and writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package app.selmera.message.bean;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.ImageMessage;

public class GifViewAttr implements Parcelable {

    /**
     * No constructor sets point, so it stays null until setPoint is called.
     */
    private Point        point;
    private EmojiMessage emojiMessage;
    private int          width;
    private int          height;
    private ImageMessage message;

    /**
     * Leaves emojiMessage null. The other constructor leaves message null.
     */
    public GifViewAttr(int width, int height, ImageMessage message) {
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public GifViewAttr(int width, int height, EmojiMessage emojiMessage) {
        this.width = width;
        this.height = height;
        this.emojiMessage = emojiMessage;
    }

    public EmojiMessage getEmojiMessage() {
        return emojiMessage;
    }


    public int getHeight() {
        return height;
    }

    public ImageMessage getMessage() {
        return message;
    }

    public Point getPoint() {
        return point;
    }

    public int getWidth() {
        return width;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is point, width, height, message, emojiMessage, and the Parcel constructor
        // reads in exactly this order. writeParcelable accepts null values, so whichever message
        // was never set comes back as null.
        dest.writeParcelable(this.point, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeParcelable(this.message, flags);
        dest.writeParcelable(this.emojiMessage, flags);

    }

    public GifViewAttr(Parcel in) {
        // Each Parcelable is read with its own class's ClassLoader so the concrete type can be
        // resolved. Reordering these reads would break older parcels.
        this.point = in.readParcelable(Point.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.message = in.readParcelable(ImageMessage.class.getClassLoader());
        this.emojiMessage = in.readParcelable(EmojiMessage.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the Parcel constructor and makes arrays for Android's Parcelable
     * machinery.
     */
    public static final Creator<GifViewAttr> CREATOR = new Creator<GifViewAttr>() {
        @Override
        public GifViewAttr createFromParcel(Parcel source) {
            return new GifViewAttr(source);
        }
        @Override
        public GifViewAttr[] newArray(int size) {
            return new GifViewAttr[size];
        }
    };
}
