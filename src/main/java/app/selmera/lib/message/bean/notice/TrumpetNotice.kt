/*
 * Carries a notice with an optional type, optional language-tagged texts, extra and action strings
 * and a duration, and flattens it into a Parcel field by field. writeToParcel and
 * CREATOR.createFromParcel must stay in the same order: type, message, extra, duration, action.
 * Any change to one side shifts every later read on the other.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class TrumpetNotice(
    var type: Int? = null,
    var message: List<TrumpetLangText>? = null,
    var extra: String? = null,
    var duration: Int = 0,
    var action: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val type = this.type
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
        val message = this.message
        if (message == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count tells the reader how many entries follow; for example, two texts write 1,
            // 2, and then two lang/text string pairs.
            out.writeInt(message.size)
            for (text in message) {
                // Entries are written inline without their own presence flag, which works because
                // the list element type is non-null.
                text.writeToParcel(out, flags)
            }
        }
        out.writeString(extra)
        out.writeInt(duration)
        out.writeString(action)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrumpetNotice> = object : Parcelable.Creator<TrumpetNotice> {
            override fun createFromParcel(parcel: Parcel): TrumpetNotice {
                // Only a non-zero flag makes it read the next int as the type; a zero flag leaves
                // type null.
                val type = if (parcel.readInt() == 0) null else parcel.readInt()
                var message: ArrayList<TrumpetLangText>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    message = ArrayList(size)
                    var i = 0
                    // A size of 0 adds nothing, and reading exactly size entries leaves the parcel
                    // positioned at extra.
                    while (i != size) {
                        message.add(TrumpetLangText.CREATOR.createFromParcel(parcel))
                        i++
                    }
                }
                // extra and action were written with writeString, which can carry null, so they
                // have no presence flag.
                val extra = parcel.readString()
                val duration = parcel.readInt()
                val action = parcel.readString()
                return TrumpetNotice(type, message, extra, duration, action)
            }

            override fun newArray(size: Int): Array<TrumpetNotice?> = arrayOfNulls(size)
        }
    }
}
