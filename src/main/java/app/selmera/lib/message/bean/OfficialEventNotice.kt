/*
 * Holds two Parcelable data classes for event notices. Event carries an id, a time, an optional
 * action URL and an optional list of Lang entries, and each Lang holds a language tag, a title and
 * a description. Event.writeToParcel writes its own fields and then hands each Lang to
 * Lang.writeToParcel. Event.CREATOR reads them back and calls Lang.CREATOR once per entry. The
 * parcel stores no field names, so every reader must consume values in exactly the order its
 * writer produced them.
 */
package app.selmera.lib.message.bean

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ClassBinaryMarker

object OfficialEventNotice {
    @ClassBinaryMarker
    data class Event(
        var id: Long = 0,
        var time: Long = 0,
        var actionUrl: String? = null,
        var content: List<Lang>? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)
            out.writeLong(time)
            out.writeString(actionUrl)
            // A flag int comes before the list, 0 for null and 1 for present, so null and empty
            // lists come back differently: null writes just 0, while an empty list writes 1 and
            // then a size of 0.
            content.let {
                if (it == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(it.size)
                    it.forEach { bean ->
                        bean.writeToParcel(out, flags)
                    }
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Event> {
                override fun createFromParcel(parcel: Parcel): Event {
                    // Kotlin evaluates these arguments left to right, so the reads follow the
                    // write order: two longs, the string, then the list flag.
                    return Event(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The list is only read when the flag was 1. Each Lang entry then
                            // consumes exactly three strings, so len entries of 3 strings each
                            // leave the parcel positioned right after the list.
                            val len = parcel.readInt()
                            val list = ArrayList<Lang>(len)
                            for (i in 0 until len) {
                                list.add(Lang.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                    )
                }

                override fun newArray(size: Int): Array<Event?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @ClassBinaryMarker
    data class Lang(
        var lang: String? = null,
        var title: String? = null,
        var description: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The three strings are written in the order the CREATOR below reads them, and any of them
         * may be null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(lang)
            out.writeString(title)
            out.writeString(description)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Lang> {
                override fun createFromParcel(parcel: Parcel): Lang {
                    return Lang(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Lang?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

}
