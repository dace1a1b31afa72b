/*
 * Holds one item's strings, optional duration, free flag and progress so Android can pass it
 * through a Parcel. writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel
 * reads them back in that same order, so any change must be made on both sides.
 */
package app.selmera.base.bean

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class CommonMessage(
    var id: String? = null,
    var title: String? = null,
    var thumbnail: String? = null,
    var url: String? = null,
    var duration: Long? = null,
    var isFree: Boolean = false,
    var progress: Long = 0,
    var secretKey: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(url)
        // Duration is nullable, so a 0/1 flag goes first and the long follows only after 1; for
        // example, duration 90 writes 1 then 90.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        }
        // The boolean goes as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isFree) 1 else 0)
        parcel.writeLong(progress)
        parcel.writeString(secretKey)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<CommonMessage> {
        /**
         * Reads mirror writeToParcel step by step; a flag of 0 leaves duration null and no long is
         * read.
         */
        override fun createFromParcel(parcel: Parcel): CommonMessage {
            return CommonMessage(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CommonMessage?> {
            return arrayOfNulls(size)
        }
    }


}
