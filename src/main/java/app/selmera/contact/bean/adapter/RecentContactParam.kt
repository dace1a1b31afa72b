/*
 * Holds the options for a recent-contact selection screen; create fills them from intent bundles,
 * and the object travels between components as a Parcelable. create changes this instance in place
 * and returns it. writeToParcel and createFromParcel must keep the same field order, since a
 * Parcel stores values by position, not by name.
 */
package app.selmera.contact.bean.adapter

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class RecentContactParam(var withSel: Boolean = false,
                              var hasRoom: Boolean = false,
                              var filterUserId: String? = null,
                              var onlyFriend: Boolean = false,
                              var alreadyUserIds: List<String>? = null,
                              var shareBundle: Bundle = Bundle.EMPTY
) : IntentDataListener<RecentContactParam>,Parcelable {
    override fun create(param: Bundle?, share: Bundle?
    ):RecentContactParam {
        // With a null param nothing changes. alreadyUserIds is never set here, so it keeps
        // whatever value it already had.
        if (param != null) {
            this.withSel = param.getBoolean("withSel", false)
            this.hasRoom = param.getBoolean("hasRoom", false)
            this.filterUserId = param.getString("filterUserId")
            // A null share becomes an empty bundle whose type reads as 0, so onlyFriend ends up
            // true; a type of 8 gives false.
            this.shareBundle = share ?: Bundle.EMPTY
            // Share types 1, 8 and 3 are not limited to friends
            this.onlyFriend = !intArrayOf(1, 8, 3)
                .contains(this.shareBundle.getInt("type"))
        }
        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (withSel) 1 else 0)
        parcel.writeInt(if (hasRoom) 1 else 0)
        parcel.writeString(filterUserId)
        parcel.writeInt(if (onlyFriend) 1 else 0)
        parcel.writeStringList(alreadyUserIds)
        parcel.writeBundle(shareBundle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecentContactParam> {
        override fun createFromParcel(parcel: Parcel): RecentContactParam {
            // Each boolean comes back from the 1 or 0 int written for it above.
            return RecentContactParam(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.createStringArrayList(),
                parcel.readBundle()!!
            )
        }

        override fun newArray(size: Int): Array<RecentContactParam?> {
            return arrayOfNulls(size)
        }
    }
}
