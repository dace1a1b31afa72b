/*
 * Carries an avatar frame's numeric source id and nullable url through an Android Parcel, with
 * writeToParcel and CREATOR sharing one order: the long first, then the string.
 */
package app.selmera.base.bean.response

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
class AvatarFrame(
    var sourceId: Long = 0,
    var url: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sourceId)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvatarFrame> = object : Parcelable.Creator<AvatarFrame> {
            // Reads in exactly the order writeToParcel wrote; swapping the two reads would misread
            // the stored data.
            override fun createFromParcel(parcel: Parcel) = AvatarFrame(
                sourceId = parcel.readLong(),
                url = parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<AvatarFrame>(size)
        }
    }
}
