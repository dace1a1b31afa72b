/*
 * Packs a new level number and an optional RechargeRights into a Parcel and rebuilds them in the
 * same order: the level int, then a presence int, then the nested rights data. Reading relies on
 * RechargeRights.CREATOR consuming exactly what RechargeRights.writeToParcel wrote.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
public data class RechargeLevelChangeNotice(
    /** 新充值等级 */
    public var rechargeLevel: Int = 0,
    /** 充值等级对应权益 */
    public var rights: RechargeRights? = null,
) : Parcelable {

    public override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
        parcel.writeInt(rechargeLevel)
        // The local copy lets Kotlin smart-cast the mutable property after the null check.
        val rights = this.rights
        if (rights != null) {
            // Presence flag: 1 means the rights data follows and 0 means nothing follows;
            // createFromParcel treats any nonzero value as present.
            parcel.writeInt(1)
            rights.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    public override fun describeContents(): Int = 0

    public companion object {
        public @JvmField val CREATOR:
                Parcelable.Creator<RechargeLevelChangeNotice> = object
                : Parcelable.Creator<RechargeLevelChangeNotice> {
            public override fun createFromParcel(parcel: Parcel): RechargeLevelChangeNotice =
                RechargeLevelChangeNotice(
                    rechargeLevel = parcel.readInt(),
                    rights = if (parcel.readInt() == 0) {
                        null
                    } else {
                        RechargeRights.CREATOR.createFromParcel(parcel)
                    }
                )

            public override fun newArray(size: Int): Array<RechargeLevelChangeNotice?> = arrayOfNulls(size)
        }
    }
}
