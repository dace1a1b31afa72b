/*
 * Wraps one Int in a Parcelable: writeToParcel writes it as a single int, and CREATOR reads it
 * back with readInt, so a round trip keeps the value unchanged (default 0).
 */
package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class GameValue(var value: Int = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameValue> {
            override fun createFromParcel(parcel: Parcel): GameValue {
                return GameValue(parcel.readInt())
            }

            override fun newArray(size: Int): Array<GameValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
