/*
 * Holds one push record's id with its reach and click times as a Parcelable, so it can be passed
 * in an Intent or Bundle; writeToParcel and the Parcel constructor move the three longs in one
 * fixed order.
 */
package app.selmera.lib.push.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @property pushId 唯一标识
 * @property reachTime 到达时间
 * @property clickTime 点击时间
 */
data class PushEvent(
    var pushId: Long,
    var reachTime: Long = 0,
    var clickTime: Long) : Parcelable {
    /**
     * Reads must follow writeToParcel's order (pushId, reachTime, clickTime); swapping either side
     * would put times into the wrong fields without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(pushId)
        parcel.writeLong(reachTime)
        parcel.writeLong(clickTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushEvent> {
        override fun createFromParcel(parcel: Parcel): PushEvent {
            return PushEvent(parcel)
        }

        override fun newArray(size: Int): Array<PushEvent?> {
            return arrayOfNulls(size)
        }
    }
}
