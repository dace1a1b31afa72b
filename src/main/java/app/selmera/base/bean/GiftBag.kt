/*
 * Holds one gift bag record of six nullable strings and makes it Parcelable. writeToParcel writes
 * the strings in declaration order, and createFromParcel passes its reads to the constructor by
 * position in that same order. Reordering either side would silently swap fields. GiftBagWrap also
 * writes and reads bags inline through these two methods.
 */
package app.selmera.base.bean

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class GiftBag(
    var id: String? = null,
    var name: String? = null,
    var type: String? = null,
    var quantity: String? = null,
    var coverImg: String? = null,
    var extra: String? = null,
) : Parcelable {

    /**
     * Null strings need no extra flag, since writeString and readString carry null themselves.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(quantity)
        parcel.writeString(coverImg)
        parcel.writeString(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftBag> {
        override fun createFromParcel(parcel: Parcel): GiftBag {
            return GiftBag(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<GiftBag?> {
            return arrayOfNulls(size)
        }
    }

}
