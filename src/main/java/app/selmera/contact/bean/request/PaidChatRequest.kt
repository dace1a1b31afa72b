/*
 * Carries the offset, language and page size of a paged request and makes it a Parcelable.
 * writeToParcel writes offset, lang and limit, and CREATOR reads them back in that same order, so
 * both must change together.
 */
package app.selmera.contact.bean.request

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

//自费搭讪请求
@ClassBinaryMarker
data class PaidChatRequest(
    var offset: String? = null,
    var lang: String? = null,
    var limit: Int = 10
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null offset or lang is written as null and comes back as null.
        out.writeString(offset)
        out.writeString(lang)
        out.writeInt(limit)
    }

    companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PaidChatRequest> {
            override fun createFromParcel(parcel: Parcel): PaidChatRequest {
                return PaidChatRequest(
                    offset = parcel.readString(),
                lang = parcel.readString(),
                    limit = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PaidChatRequest?> {
                return arrayOfNulls(size)
            }
    }
    }
}
