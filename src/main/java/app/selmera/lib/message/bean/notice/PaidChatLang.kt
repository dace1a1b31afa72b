/*
 * Pairs a name with a code and makes it Parcelable by writing name and then code, and reading them
 * back in that same order.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class PaidChatLang(
    var name: String = "",
    var code: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<PaidChatLang> {
        override fun createFromParcel(parcel: Parcel): PaidChatLang {
            // Both reads use !!, so a parcel that holds a null string for either field throws
            // instead of building an instance.
            return PaidChatLang(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PaidChatLang?> {
            return arrayOfNulls(size)
        }
    }
}
