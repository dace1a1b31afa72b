/*
 * Carries one online-user event and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the six fields in declaration order and CREATOR reads them back in that
 * same order, so adding, removing or reordering a field means changing both sides together.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class OnlineUserNotice(
    var type: Int = 0,
    var timestamp: Long = 0,
    var nickName: String,
    var avatar: String? = null,
    var duration: Int = 0,
    var action: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings are written as they are; the parcel records null for them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeLong(timestamp)
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeInt(duration)
        parcel.writeString(action)
    }

    companion object CREATOR : Parcelable.Creator<OnlineUserNotice> {
        override fun createFromParcel(parcel: Parcel): OnlineUserNotice {
            // nickName is non-null, so a null string read in third position throws through the !!
            // operator.
            return OnlineUserNotice(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),

            )
        }

        override fun newArray(size: Int): Array<OnlineUserNotice?> {
            return arrayOfNulls(size)
        }
    }
}
