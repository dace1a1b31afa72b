/*
 * Carries the offset and page size of a paged request as a Parcelable, with offset defaulting to
 * "1". The string is written before the int, and CREATOR reads them back in that same order.
 */
package app.selmera.contact.bean.request

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

//自费搭讪视频
@ClassBinaryMarker
data class PaidChatVideoRequest(
    var offset: String = "1",
    var limit: Int = 10
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(offset)
        out.writeInt(limit)
    }

    companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PaidChatVideoRequest> {
            // Offset is non-null, so writeToParcel never writes null there, which the !! below
            // relies on.
            override fun createFromParcel(parcel: Parcel): PaidChatVideoRequest {
                return PaidChatVideoRequest(
                    offset = parcel.readString()!!,
                    limit = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PaidChatVideoRequest?> {
                return arrayOfNulls(size)
            }
    }
    }
}
