/*
 * Bundles an integer gift state with an optional Goods item so it can travel inside a Parcel.
 * writeToParcel writes the Int and then the Goods, and createFromParcel reads them back in that
 * same order.
 */
package app.selmera.webrtc.bean

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker
import app.selmera.comp.pay.bean.Goods

@ClassBinaryMarker
data class GoodsTipData(var giftState: Int = 0,var goods: Goods?=null):Parcelable {
    companion object CREATOR : Parcelable.Creator<GoodsTipData> {
        override fun createFromParcel(parcel: Parcel): GoodsTipData {
            // The reads must match the write order exactly; if they are reordered, the Int and
            // Goods bytes are misread.
            return GoodsTipData(
                parcel.readInt(),
                parcel.readParcelable(GoodsTipData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<GoodsTipData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftState)
        parcel.writeParcelable(goods, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

}
