/*
 * Carries one nullable icon string through an Android Parcel; writeToParcel and
 * CREATOR.createFromParcel must stay mirror images, writing and reading that single string in the
 * same position.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
public data class RechargeIcon(
    /** 图标地址 */
    public var icon: String? = null,
) : Parcelable {

    public override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
        // Parcel.writeString accepts null, so a missing icon round-trips as null without a
        // separate presence flag.
        parcel.writeString(icon)
    }

    public override fun describeContents(): Int = 0

    public companion object {
        public @JvmField val CREATOR:
                Parcelable.Creator<RechargeIcon> = object
                : Parcelable.Creator<RechargeIcon> {
            public override fun createFromParcel(parcel: Parcel): RechargeIcon =
                RechargeIcon(icon = parcel.readString())

            public override fun newArray(size: Int): Array<RechargeIcon?> = arrayOfNulls(size)
        }
    }
}
