/*
 * Parcels a game message made of an int type and three strings. Both sides use the same order:
 * type, game, token, data.
 */
package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class PhoneGameMessage(
    var type: Int = 0,
    var game: String = "",
    var token: String = "",
    var data: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeString(game)
        out.writeString(token)
        out.writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhoneGameMessage> {
            override fun createFromParcel(parcel: Parcel): PhoneGameMessage {
                // The fields are non-nullable Strings, so the writer never writes null here. If a
                // null is read, the !! throws a NullPointerException instead of building the
                // object.
                return PhoneGameMessage(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PhoneGameMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
