/*
 * Carries one purchasable item between Android components by implementing Parcelable. It holds the
 * product id and type, pay type, price, cover image, downloadable file URL and MD5, validity,
 * sales and timestamp values. It also holds list-display state: selection, a placeholder flag and
 * list type. A second group of product-prefixed fields (name, file URL, MD5, picture, extra) and a
 * quantity sit beside the plain ones. writeToParcel and the protected Goods(Parcel) constructor
 * must keep the same field order and types, because a Parcel is read back by position.
 */
package app.selmera.comp.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR; the framework calls it to rebuild Goods
     * objects and typed arrays when unmarshalling a Parcel.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads fields in the same order
            // writeToParcel wrote them.
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill element
            // by element.
            return new Goods[size];
        }
    };

    /**
     * 商品id
     */
    private long productId;

    /**
     * 商品类型
     */
    private int productType;

    /**
     * 付费类型
     */
    private int payType = 1;

    /**
     * 商品价格
     */
    private int price;

    /**
     * 商品图标URL
     */
    private String coverImageUrl;

    /**
     * 本品文件链接
     */
    private String fileUrl;

    /**
     * 本品文件md5
     */
    private String fileMd5;

    /**
     * 有效时间
     */
    private long validTime;

    /**
     * 销量
     */
    private int saleCount;

    /**
     * create time
     */
    private long created;

    /**
     * update time
     */
    private long updated;

    /**
     * 选中状态
     */
    private boolean isSelected;

    /**
     * 名称
     */
    private String name;

    /**
     * 商品的附加的额外信息
     */
    private String extra;

    /**
     * 是否整个item占位的
     */
    private boolean isPlaceHolder = false;

    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品文件地址
     */
    private String productFileUrl;
    /**
     * 产品文件md5
     */
    private String productFileMd5;
    /**
     * 产品图片
     */
    private String productPic;
    /**
     * 产品的额外信息
     */
    private String productExtra;
    /**
     * 商品数量
     */
    private int quantity;

    /**
     * 列表展示类型
     */
    private int listType;


    /**
     * Leaves fields at their Java defaults (0, false, null), except payType, which starts at 1
     * from its initializer.
     */
    public Goods() {

    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public long getCreated() {
        return created;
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

    public int getListType() {
        return listType;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public int getPrice() {
        return price;
    }

    public String getProductExtra() {
        return productExtra;
    }

    public String getProductFileMd5() {
        return productFileMd5;
    }

    public String getProductFileUrl() {
        return productFileUrl;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public int getProductType() {
        return productType;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public long getUpdated() {
        return updated;
    }

    public long getValidTime() {
        return validTime;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setCreated(long created) {
        this.created = created;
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

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductExtra(String productExtra) {
        this.productExtra = productExtra;
    }

    public void setProductFileMd5(String productFileMd5) {
        this.productFileMd5 = productFileMd5;
    }

    public void setProductFileUrl(String productFileUrl) {
        this.productFileUrl = productFileUrl;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Override
    public String toString() {
        // Includes only price, name and productName, so two instances that differ in id, URLs or
        // other fields print the same text.
        return "Goods{"
                + "price=" + price
                + ", name='" + name + '\''
                + ", productName='" + productName + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes 22 values in fixed order: longs, ints and strings for data, and one byte per
        // boolean. Adding, removing or reordering a value here needs the identical change in
        // Goods(Parcel), or every later value is read from the wrong position.
        parcel.writeLong(productId);
        parcel.writeInt(productType);
        parcel.writeInt(payType);
        parcel.writeInt(price);
        parcel.writeString(coverImageUrl);
        parcel.writeString(fileUrl);
        parcel.writeString(fileMd5);
        parcel.writeLong(validTime);
        parcel.writeInt(saleCount);
        parcel.writeLong(created);
        parcel.writeLong(updated);
        // Each boolean is stored as a single byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeString(name);
        parcel.writeString(extra);
        parcel.writeByte((byte) (isPlaceHolder ? 1 : 0));
        parcel.writeString(productName);
        parcel.writeString(productFileUrl);
        parcel.writeString(productFileMd5);
        parcel.writeString(productPic);
        parcel.writeString(productExtra);
        parcel.writeInt(quantity);
        parcel.writeInt(listType);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and each read must match the
     * type of its write. For example, productId is written with writeLong, so it must be read with
     * readLong, not readInt.
     */
    protected Goods(Parcel in) {
        productId = in.readLong();
        productType = in.readInt();
        payType = in.readInt();
        price = in.readInt();
        coverImageUrl = in.readString();
        fileUrl = in.readString();
        fileMd5 = in.readString();
        validTime = in.readLong();
        saleCount = in.readInt();
        created = in.readLong();
        updated = in.readLong();
        // The reader treats any non-zero byte as true, which matches the 1/0 encoding used when
        // writing.
        isSelected = in.readByte() != 0;
        name = in.readString();
        extra = in.readString();
        isPlaceHolder = in.readByte() != 0;
        productName = in.readString();
        productFileUrl = in.readString();
        productFileMd5 = in.readString();
        productPic = in.readString();
        productExtra = in.readString();
        // quantity and listType are the last two values, so a field appended in writeToParcel must
        // be read after them here.
        quantity = in.readInt();
        listType = in.readInt();
    }
}
