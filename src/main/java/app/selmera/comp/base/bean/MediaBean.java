/*
 * Holds one picked media item (image, video or other file) and passes it between components as a
 * Parcelable. Items come from a MediaStore cursor row through valueOf, from a bare Uri, or from a
 * path through buildTheSameResult. Each route fills different fields and leaves id at -1 when no
 * id is known. equals relies on that -1 marker to decide whether ids, paths or Uri strings
 * identify the item. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package app.selmera.comp.base.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Objects;

public class MediaBean implements Parcelable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TOGETHER = 1;
    public static final int TYPE_SAME = 2;

    /**
     * -1 marks "no MediaStore id"; equals only trusts ids above -1, and falls back to path or
     * uriStr otherwise.
     */
    public long id = -1;
    public String title;
    public String mimeType;
    public boolean isSelected;
    public boolean isChecked;
    public String cover;
    public long size;
    public long duration;

    public int width;
    public int height;

    public String uriStr;
    /**
     * 媒体文件路径
     */
    public String path;

    public String thumbnailPath;

    /**
     * mimeType must be set before any of these three checks, or they throw NullPointerException.
     * isGif ignores case, while isImage and isVideo are case-sensitive prefix tests: "image/gif"
     * passes isGif and isImage, but "IMAGE/png" fails isImage.
     */
    public boolean isGif() {
        return mimeType.equalsIgnoreCase("image/gif");
    }

    public boolean isImage() {
        return mimeType.startsWith("image");
    }

    public boolean isVideo() {
        return mimeType.startsWith("video");
    }

    /**
     * 该资源本来存储的路径
     */
    public String originalPath;

    /**
     * 是否发送原图
     */
    public boolean sendByOrigin;

    public String url;

    public String thumbnailUrl;

    public int videoType;

    public MediaBean() {

    }

    public MediaBean(long id, String title, String mimeType, Uri uri, long size, long duration) {
        this.id = id;
        this.title = title;
        this.mimeType = mimeType;
        this.uriStr = uri.toString();
        this.size = size;
        this.duration = duration;
    }

    public MediaBean(String mimeType, Uri uri, long duration) {
        this.mimeType = mimeType;
        this.uriStr = uri.toString();
        this.duration = duration;

        this.id = -1;
        // content Uri 的最后一段若为数字，则作为 id
        if ("content".equals(uri.getScheme())) {
            final String uriString = uri.toString();
            final String[] list = uriString.split("/");
            final String[] last = list[list.length - 1].split(":");

            if (last[last.length - 1].matches("[0-9]+")) {
                this.id = Long.parseLong(last[last.length - 1]);
            }
        }
    }

    /**
     * uriStr is rebuilt from the id under the collection chosen by the mime prefix, for example id
     * 42 with "image/jpeg" appends "/42" to the external images Uri. A null mimeType throws.
     */
    public MediaBean(long id, String title, String mimeType, int width, int height, long size, long duration) {
        this.id = id;
        this.title = title;
        this.mimeType = mimeType;

        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;

        if (mimeType.startsWith("image")) {
            this.uriStr = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
        } else if (mimeType.startsWith("video")) {
            this.uriStr = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();
        } else {
            this.uriStr = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id).toString();
        }
    }

    /**
     * Reads every instance field in the same order writeToParcel writes them, booleans as bytes
     * where any nonzero value is true; reordering either side silently shifts every later field.
     */
    protected MediaBean(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.mimeType = in.readString();
        this.uriStr = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.thumbnailPath = in.readString();
        this.path = in.readString();
        this.originalPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.sendByOrigin = in.readByte() != 0;
        this.url = in.readString();
        this.thumbnailUrl = in.readString();
        this.videoType = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.cover = in.readString();
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    /**
     * Parses a new Uri on each call; a null or empty uriStr gives null.
     */
    public Uri getUri() {
        if (!TextUtils.isEmpty(uriStr)) {
            return Uri.parse(uriStr);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("WeakerAccess")
    public static MediaBean buildTheSameResult(Uri uri, String mime, String path, int videoType) {
        MediaBean meteor = new MediaBean();
        if (uri != null) {
            meteor.uriStr = uri.toString();
        }
        meteor.mimeType = mime;
        meteor.path = path;
        meteor.videoType = videoType;
        return meteor;
    }

    /**
     * 从游标转出一个 {@link MediaBean} 对象
     */
    public static MediaBean valueOf(Cursor cursor) {
        return new MediaBean(
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION))
        );
    }

    /**
     * Equal when both carry the same real id, or the same non-empty path, or the same non-empty
     * uriStr while at least one side has id -1. For example, ids 5 and 7 with identical uriStr and
     * no path are not equal, but id -1 and id 7 with that uriStr are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaBean mediaBean = (MediaBean) o;
        return  (id > -1 && id == mediaBean.id)
                || (!TextUtils.isEmpty(path) && Objects.equals(path, mediaBean.path))
                || ((!TextUtils.isEmpty(uriStr) && Objects.equals(uriStr, mediaBean.uriStr)) && (id == -1 || mediaBean.id == -1));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.mimeType);
        dest.writeString(this.uriStr);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.thumbnailPath);
        dest.writeString(this.path);
        dest.writeString(this.originalPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (sendByOrigin ? 1 : 0));
        dest.writeString(this.url);
        dest.writeString(this.thumbnailUrl);
        dest.writeInt(this.videoType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(this.cover);
    }

}
