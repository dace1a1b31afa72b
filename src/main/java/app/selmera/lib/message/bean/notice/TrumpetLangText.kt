/*
 * Holds one language-tagged piece of text and copies it through an Android Parcel as two strings,
 * lang first and then text.
 */
package app.selmera.lib.message.bean.notice

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class TrumpetLangText(
    var lang: String,
    var text: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lang)
        out.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrumpetLangText> = object : Parcelable.Creator<TrumpetLangText> {
            override fun createFromParcel(parcel: Parcel): TrumpetLangText =
                TrumpetLangText(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<TrumpetLangText?> = arrayOfNulls(size)
        }
    }
}
