/*
 * Holds one private album media entry (owner, unlock user, image and video links, size, pay,
 * review and upload state) and turns it into an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel must handle fields in exactly the constructor's parameter order,
 * because the reader passes values to the constructor by position. copyPayInfoValue merges payment
 * results from another instance into this one.
 */
package app.selmera.base.bean

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

/**
 * Description: 私密相册
 */
@ClassBinaryMarker
data class PrivateAlbum(
    var id: Long = 0,
    var userId: String? = null,
    var unlockUserId: String? = null,
    var thumbnail: String? = null,
    var vagueImg: String? = null,
    var url: String? = null,
    var type: Int? = null, // 2.视频
    var width: Int? = null,
    var height: Int? = null,
    var size: Long? = null,
    var duration: Long? = null,
    var sorts: Int? = null,
    var created: String? = null,
    var isPay: Boolean? = null,
    var price: Int = 0,
    var avatar: String? = null,
    var nickname: String? = null,
    var local: String? = null,
    var isPass: Boolean? = null,
    var localUri: String? = null,
    var isUpload: Boolean = false,
) : Parcelable {

    /**
     * Copies only isPay, thumbnail and url, so price, vagueImg and the other fields keep their
     * current values; a null item leaves this object unchanged.
     */
    fun copyPayInfoValue(item: PrivateAlbum?) {
        if (null != item) {
            isPay = item.isPay
            thumbnail = item.thumbnail
            url = item.url
        }
    }

    /**
     * A null type gives false, and any value other than 2 also counts as not a video.
     */
    fun isVideoType(): Boolean {
        return type != null && type == 2
    }

    /**
     * Each nullable number is written as a 0 flag for null, or as a 1 flag followed by the value.
     * If a field is added or moved here, createFromParcel must change at the same position, or
     * every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(userId)
        parcel.writeString(unlockUserId)
        parcel.writeString(thumbnail)
        parcel.writeString(vagueImg)
        parcel.writeString(url)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width!!)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height!!)
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size!!)
        }
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        }
        if (sorts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sorts!!)
        }
        parcel.writeString(created)
        if (isPay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // isPay takes two ints when present: a flag 1, then 1 for true or 0 for false. For
            // example, false is written as 1, 0 and read back as false.
            parcel.writeInt(if (isPay!!) 1 else 0)
        }
        parcel.writeInt(price)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(local)
        // isPass uses one int with three states: 0 for null, 1 for false, 2 for true. The reader
        // maps 0 to null and anything else to (value == 2), so false goes out as 1 and comes back
        // as false.
        parcel.writeInt(if (isPass == null) 0 else if (isPass!!) 2 else 1)
        parcel.writeString(localUri)
        // isUpload is not nullable, so it is a single int with no presence flag.
        parcel.writeInt(if (isUpload) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivateAlbum> = object : Parcelable.Creator<PrivateAlbum> {
            // Each read here matches one write in writeToParcel, in the same order.
            override fun createFromParcel(parcel: Parcel): PrivateAlbum {
                // Nullable values are preceded by a presence flag (0 = null)
                return PrivateAlbum(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else it == 2 },
                    parcel.readString(),
                    parcel.readInt() != 0,
                )
            }

            // The array starts filled with nulls for the framework to populate.
            override fun newArray(size: Int): Array<PrivateAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
