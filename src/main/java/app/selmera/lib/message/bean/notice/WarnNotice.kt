/*
 * Holds a warning's integer type, message and token and copies them through a Parcel as an int
 * followed by two nullable strings.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class WarnNotice(
    var type: Int = 0, var message: String? = null, var token: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // type is non-null, so it is written as a plain int with no presence flag, unlike
        // TrumpetNotice.type.
        out.writeInt(type)
        out.writeString(message)
        out.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarnNotice> = object : Parcelable.Creator<WarnNotice> {
            override fun createFromParcel(parcel: Parcel): WarnNotice =
                WarnNotice(parcel.readInt(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<WarnNotice?> = arrayOfNulls(size)
        }
    }
}
