/*
 * Describes a downloadable item and carries it through Android parcels. The item holds a type,
 * version, price, localized names, a local path, size, a checksum string, URLs, an extra string,
 * expiry, a count and created/updated timestamps. The id is a nullable Long, so writeToParcel puts
 * a presence byte before it, and the Parcel constructor reads that byte to choose between null and
 * a long. All other fields are written and read in declaration order. A no-argument constructor
 * and a full constructor build instances directly, and the getters and setters do no validation.
 */
package app.selmera.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.selmera.database.beanextra.ProductionName;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Production implements Parcelable {
    /**
     * Gson maps the JSON key "id" to this field; because it is a Long it can be null, unlike the
     * primitive productionId.
     */
    @SerializedName("id")
    private Long id;
    private int type;
    private long version;
    /**
     * A separate numeric id that cannot be null and defaults to 0.
     */
    private long productionId;
    private int price;
    /**
     * Names as a list of ProductionName, parcelled as a typed list and rebuilt with
     * ProductionName.CREATOR; a null list is restored as null.
     */
    private List<ProductionName> name;
    private String path;
    /**
     * Size and the checksum string are stored as given; nothing here compares them against the
     * file at path.
     */
    private long size;
    private String fileMd5;
    private String fileUrl;
    private String coverUrl;
    private String extra;
    private long expire;
    private int count;
    private long created;
    private long updated;

    public Production() {
    }

    public int getCount() {
        return count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreated() {
        return created;
    }

    public long getExpire() {
        return expire;
    }

    public String getExtra() {
        return extra;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Long getId() {
        return id;
    }

    public List<ProductionName> getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getPrice() {
        return price;
    }

    public long getProductionId() {
        return productionId;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public long getUpdated() {
        return updated;
    }

    public long getVersion() {
        return version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(List<ProductionName> name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductionId(long productionId) {
        this.productionId = productionId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a flag byte first. A 0 means id was null and no long follows; a 1 means a long
        // holding the id follows. For example, id 42 writes 1 and then 42, while a null id writes
        // only 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unboxing happens only in this branch, because writeLong on a null Long would throw a
            // NullPointerException.
            dest.writeLong(id);
        }
        dest.writeInt(this.type);
        dest.writeLong(this.version);
        dest.writeLong(this.productionId);
        dest.writeInt(this.price);
        dest.writeTypedList(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.fileMd5);
        dest.writeString(this.fileUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.extra);
        dest.writeLong(this.expire);
        dest.writeInt(this.count);
        dest.writeLong(this.created);
        dest.writeLong(this.updated);
    }

    protected Production(Parcel in) {
        // Mirrors the flag written first by writeToParcel: a 0 byte restores null without reading
        // a long, and any other byte reads the id.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.type = in.readInt();
        this.version = in.readLong();
        this.productionId = in.readLong();
        this.price = in.readInt();
        this.name = in.createTypedArrayList(ProductionName.CREATOR);
        this.path = in.readString();
        this.size = in.readLong();
        this.fileMd5 = in.readString();
        this.fileUrl = in.readString();
        this.coverUrl = in.readString();
        this.extra = in.readString();
        this.expire = in.readLong();
        this.count = in.readInt();
        this.created = in.readLong();
        this.updated = in.readLong();
    }

    /**
     * Used by Android to recreate Production objects from a parcel and to allocate arrays of them.
     */
    public static final Creator<Production> CREATOR = new Creator<Production>() {
        @Override
        public Production createFromParcel(Parcel source) {
            return new Production(source);
        }

        @Override
        public Production[] newArray(int size) {
            return new Production[size];
        }
    };

    /**
     * Assigns every field as given; the name list is stored by reference, not copied.
     */
    public Production(Long id, int type, long version, long productionId,
            int price, List<ProductionName> name, String path, long size,
            String fileMd5, String fileUrl, String coverUrl, String extra,
            long expire, int count, long created, long updated) {
        this.id = id;
        this.type = type;
        this.version = version;
        this.productionId = productionId;
        this.price = price;
        this.name = name;
        this.path = path;
        this.size = size;
        this.fileMd5 = fileMd5;
        this.fileUrl = fileUrl;
        this.coverUrl = coverUrl;
        this.extra = extra;
        this.expire = expire;
        this.count = count;
        this.created = created;
        this.updated = updated;
    }

    /**
     * Returns 0 since none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
