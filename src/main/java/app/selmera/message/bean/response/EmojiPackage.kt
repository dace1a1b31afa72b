/*
 * Emoji response shapes: a page of categories with an offset, plus Parcelable categories and
 * resources that can pass through Android Parcels. Category writes its scalar fields, then a
 * presence flag, then a count and each Resource inline, and its CREATOR reads back in exactly that
 * order.
 */
package app.selmera.message.bean.response

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

object EmojiPackage {

    data class EmojiList(
        val offset: String?,
        val categories: List<Category>
    )

    @ClassBinaryMarker
    data class Category(
        val icon: String?,
        val id: Long = -1,
        val name: String?,
        var total: Int = 0,
        var resources: List<Resource>? = null
    ) : Parcelable {

        /**
         * The field order here is the wire format; createFromParcel reads the same sequence, so
         * reordering only one side shifts every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(icon)
            parcel.writeLong(id)
            parcel.writeString(name)
            parcel.writeInt(total)
            parcel.apply {
                // A null list is written as the single flag 0, while an empty list is written as 1
                // then size 0, so the two stay distinct after reading; for example, two resources
                // give 1, 2, then each Resource's five fields.
                if (resources == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(resources!!.size)
                    for (it in resources!!) {
                        // Each Resource is written inline and read back through a direct
                        // Resource.CREATOR call.
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Category> {
            /**
             * Constructor arguments are evaluated left to right, which keeps these reads aligned
             * with writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The list is pre-sized to the written count, and exactly that many
                        // Resource records are read.
                        val size = parcel.readInt()
                        ArrayList<Resource>(size).apply {
                            repeat(size) {
                                add(Resource.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }

    @ClassBinaryMarker
    data class Resource(
        val name: String? = null,
        val url: String,
        val md5: String,
        val sequence: Int,
        val id: Long = -1
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(url)
            parcel.writeString(md5)
            parcel.writeInt(sequence)
            parcel.writeLong(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel): Resource {
                // url and md5 are asserted non-null, so a parcel holding null for either one
                // throws here.
                return Resource(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Resource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
