/*
 * Selectable topic that can travel through an Android Parcel. Its mutable selected flag takes part
 * in equals and hashCode.
 */
package app.selmera.database.beanextra

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class ArticleTopic(val id: Long, val content: String?, var selected: Boolean = false) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ArticleTopic> {

        /**
         * Fields must be read in the same order writeToParcel writes them: long, string, then int.
         * Any nonzero int becomes selected.
         */
        override fun createFromParcel(parcel: Parcel) = ArticleTopic(parcel.readLong(), parcel.readString(), parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<ArticleTopic>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(content)
        // Stores the flag as 1 or 0 for the int read above.
        parcel.writeInt(if (selected) 1 else 0)
    }
}
