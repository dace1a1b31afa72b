/*
 * Pairs an id with an optional list of gift bags and makes the pair Parcelable. The list is
 * flattened inline: each bag writes its own fields right after the count. createFromParcel calls
 * GiftBag.CREATOR once for each bag in turn, so this reader also depends on GiftBag's field order.
 */
package app.selmera.base.bean

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class GiftBagWrap(
    var id: String? = null,
    var giftbag: List<GiftBag>? = null
) : Parcelable {

    // Written as a presence flag, then the size, then each bag in order
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The property is copied to a local so that the null check smart-casts a mutable var.
        val bags = giftbag
        if (bags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bags.size)
            for (bag in bags) {
                bag.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftBagWrap> {
        override fun createFromParcel(parcel: Parcel): GiftBagWrap {
            val id = parcel.readString()
            val bags: ArrayList<GiftBag>?
            if (parcel.readInt() == 0) {
                bags = null
            } else {
                // For example, two bags are read as flag 1, size 2, then two six-string blocks; an
                // empty list gives flag 1 and size 0, so it comes back empty rather than null.
                val size = parcel.readInt()
                bags = ArrayList(size)
                for (i in 0 until size) {
                    bags.add(GiftBag.CREATOR.createFromParcel(parcel))
                }
            }
            return GiftBagWrap(id, bags)
        }

        override fun newArray(size: Int): Array<GiftBagWrap?> {
            return arrayOfNulls(size)
        }
    }

}
