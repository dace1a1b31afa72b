/*
 * Wraps an integer type tag and an opaque byte payload as a Parcelable, with equals and hashCode
 * overridden so that two instances match when their bytes match, not only when they share the same
 * array object. The tag is written to the Parcel first and the bytes second, and CREATOR reads
 * them back in that order.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

/**
 * 自定义通知
 */
@ClassBinaryMarker
data class CustomNotice(
    var type: Int = 0,
    var data: ByteArray = byteArrayOf()
): Parcelable {

    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomNotice) return false
        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, type 2 with an empty array gives 2 * 31 + 1 = 63, because the content hash
        // of an empty array is 1.
        return type * 31 + data.contentHashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomNotice> {
        override fun createFromParcel(parcel: Parcel): CustomNotice {
            return CustomNotice(
                parcel.readInt(),
                parcel.createByteArray()!!
            )
        }

        override fun newArray(size: Int): Array<CustomNotice?> {
            return arrayOfNulls(size)
        }
    }
}
