/*
 * Holds one emoji record for passing between Android components as a Parcelable. It carries
 * attachment data, size and dimensions, raw image and extra bytes, url and path strings, catalog
 * placement and sort keys. The no-arg constructor keeps the field defaults, while the long
 * constructor overwrites every field. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because CREATOR rebuilds an instance by reading back exactly what was
 * written.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class Emoji implements Parcelable {

    private Long id;

    private String attachmentId;




    private String contentType;

    private int size;

    private int width;

    private int height;

    /**
     * The image array, and extra below, are stored and returned by reference. A caller that
     * changes the array after passing it in or getting it back changes this emoji as well.
     */
    private byte[] image;

    private String url;

    private String path;


    /**
     * Starts as a non-null String for no-arg instances. The long constructor and the Parcel
     * constructor replace it with whatever they are given, which can be null.
     */
    private String md5 = "";

    private byte[] extra;

    /**
     * type, catalogId and emojiId start at -1 under the no-arg constructor, so a fresh instance
     * reports -1 for them rather than 0 until a setter or the long constructor changes them.
     */
    private int type = -1;

    private long created;

    private String catalogName;

    private long catalogId = -1;

    private int sort;
    private int parentSort;
    private long emojiId = -1;
    private String lang;





    /**
     * Leaves type, catalogId and emojiId at -1 and md5 at its initializer. The id and the other
     * object fields stay null, and the remaining numbers stay at zero.
     */
    @SuppressWarnings("unused")
    public Emoji() {
    }



    public String getAttachmentId() {
        return this.attachmentId;
    }

    public long getCatalogId() {
        return this.catalogId;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public String getContentType() {
        return this.contentType;
    }

    public long getCreated() {
        return this.created;
    }

    public long getEmojiId() {
        return this.emojiId;
    }

    public byte[] getExtra() {
        return this.extra;
    }



    public int getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public byte[] getImage() {
        return this.image;
    }

    public String getLang() {
        return this.lang;
    }

    public String getMd5() {
        return this.md5;
    }



    public int getParentSort() {
        return this.parentSort;
    }

    public String getPath() {
        return this.path;
    }



    public int getSize() {
        return this.size;
    }

    public int getSort() {
        return this.sort;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }






    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCatalogId(long catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setEmojiId(long emojiId) {
        this.emojiId = emojiId;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }



    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }



    public void setParentSort(int parentSort) {
        this.parentSort = parentSort;
    }

    public void setPath(String path) {
        this.path = path;
    }



    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a nullable Long, so a presence byte is written first: 0 with nothing after it when
        // null, and 1 followed by the long otherwise.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.attachmentId);
        dest.writeString(this.contentType);
        dest.writeInt(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // writeByteArray records a length before the bytes, so a null array is written as well. It
        // comes back as null through createByteArray in the Parcel constructor.
        dest.writeByteArray(this.image);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.md5);
        dest.writeByteArray(this.extra);
        dest.writeInt(this.type);
        dest.writeLong(this.created);
        dest.writeString(this.catalogName);
        dest.writeLong(this.catalogId);
        dest.writeInt(this.sort);
        dest.writeInt(this.parentSort);
        dest.writeLong(this.emojiId);
        dest.writeString(this.lang);
    }

    /**
     * Reads all nineteen fields in the same order writeToParcel writes them. Reordering or adding
     * a field on one side only shifts every later read and corrupts the rebuilt emoji.
     */
    protected Emoji(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.attachmentId = in.readString();
        this.contentType = in.readString();
        this.size = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.image = in.createByteArray();
        this.url = in.readString();
        this.path = in.readString();
        this.md5 = in.readString();
        this.extra = in.createByteArray();
        this.type = in.readInt();
        this.created = in.readLong();
        this.catalogName = in.readString();
        this.catalogId = in.readLong();
        this.sort = in.readInt();
        this.parentSort = in.readInt();
        this.emojiId = in.readLong();
        this.lang = in.readString();
    }

    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };

    /**
     * Assigns every field, so the -1 defaults for type, catalogId and emojiId and the md5
     * initializer apply only to no-arg instances.
     */
    public Emoji(Long id, String attachmentId, String contentType, int size, int width, int height, byte[] image,
                 String url,  String path,  String md5,  byte[] extra, int type, long created,  String catalogName, long catalogId, int sort,
                 int parentSort, long emojiId,  String lang) {
        this.id = id;
        this.attachmentId = attachmentId;
        this.contentType = contentType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.image = image;
        this.url = url;
        this.path = path;
        this.md5 = md5;
        this.extra = extra;
        this.type = type;
        this.created = created;
        this.catalogName = catalogName;
        this.catalogId = catalogId;
        this.sort = sort;
        this.parentSort = parentSort;
        this.emojiId = emojiId;
        this.lang = lang;
    }

}
