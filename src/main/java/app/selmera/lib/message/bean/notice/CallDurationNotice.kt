/*
 * Carries a call token and its duration as a Parcelable: writeToParcel flattens the two fields and
 * CREATOR rebuilds a new instance from them, so both sides must handle the token first and the
 * duration second.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

/**
 * 通话时长通知
 */
@ClassBinaryMarker
data class CallDurationNotice(
    var token:String? = null,
    var duration:Int = 0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Parcel stores values without field names, so these writes must stay in the same order
        // as the reads in createFromParcel.
        parcel.writeString(token)
        parcel.writeInt(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CallDurationNotice> {
        override fun createFromParcel(parcel: Parcel): CallDurationNotice {
            return CallDurationNotice(
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CallDurationNotice?> {
            return arrayOfNulls(size)
        }
    }
}
