/*
 * Wraps per-language lists of PaidChatLang, mapped by Gson from the zh-CN, en-US and ar-SA keys,
 * and flattens them into an Android Parcel. writeToParcel writes the three lists in the fixed
 * order zh, en, ar, and CREATOR.createFromParcel reads them back in that same order, so both sides
 * must change together. Each element is written and read by PaidChatLang's own parcel methods.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker
import com.google.gson.annotations.SerializedName

@ClassBinaryMarker
data class PaidChatLangList(
    @SerializedName("zh-CN")
    var zh: List<PaidChatLang>? = null,

    @SerializedName("en-US")
    var en: List<PaidChatLang>? = null,

    @SerializedName("ar-SA")
    var ar: List<PaidChatLang>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list becomes a presence int (0 for null, 1 otherwise), then its size, then its
     * elements. For example, en holding two items writes 1, 2 and then two element records. An
     * empty list writes 1, 0 and reads back as an empty list rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        zh.let { me ->
            if (me == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(me.size)
                me.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        en.let { me ->
            if (me == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(me.size)
                me.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        ar.let { me ->
            if (me == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(me.size)
                me.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PaidChatLangList> {
        override fun createFromParcel(parcel: Parcel): PaidChatLangList {
            // Any flag other than 0 counts as present. The count that follows sets both the
            // ArrayList capacity and how many PaidChatLang records are consumed, so a mismatch
            // shifts every later read.
            val zh: List<PaidChatLang>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                java.util.ArrayList<PaidChatLang>(size).apply {
                    for (i in 0 until size) {
                        add(PaidChatLang.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val en: List<PaidChatLang>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                java.util.ArrayList<PaidChatLang>(size).apply {
                    for (i in 0 until size) {
                        add(PaidChatLang.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val ar: List<PaidChatLang>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                java.util.ArrayList<PaidChatLang>(size).apply {
                    for (i in 0 until size) {
                        add(PaidChatLang.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return PaidChatLangList(
                zh = zh,
                en = en,
                ar = ar,
            )
        }

        override fun newArray(size: Int): Array<PaidChatLangList?> {
            return arrayOfNulls(size)
        }
    }
}
