/*
 * Holds the start of a call with another user, made up of a token, a time, a duration and a
 * settlement status, and makes it Parcelable. CREATOR reads the five values back in the exact
 * order writeToParcel writes them: long, string, long, int, int.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

/**
 * 开始通话通知
 */
@ClassBinaryMarker
data class CallStartNotice(
    var targetUserId: Long = 0,
    var token: String? = null,
    var time: Long = 0,
    var duration: Int = 0,
    var settlementStatus: Int = 0 /** 当前结算状态 */
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(targetUserId)
        parcel.writeString(token)
        parcel.writeLong(time)
        parcel.writeInt(duration)
        parcel.writeInt(settlementStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CallStartNotice> {
        override fun createFromParcel(parcel: Parcel): CallStartNotice {
            // The arguments are positional, so the read order has to match both the write order
            // and the constructor's parameter order.
            return CallStartNotice(
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CallStartNotice?> {
            return arrayOfNulls(size)
        }
    }
}
