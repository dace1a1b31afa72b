/*
 * Carries one integer reason through an Android Parcel; writeToParcel stores it as a single int
 * and CREATOR reads that int back into a new Hangup.
 */
package app.selmera.lib.message.bean

import android.os.Parcel
import android.os.Parcelable

data class Hangup(
    var reason: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reason)
    }

    override fun describeContents(): Int {
        // Zero says the contents hold no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Hangup> {
            override fun createFromParcel(parcel: Parcel): Hangup {
                return Hangup(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Hangup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
