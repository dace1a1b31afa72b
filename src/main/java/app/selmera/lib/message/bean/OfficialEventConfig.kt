/*
 * Groups two Parcelable value types under one holder object. Event holds an unread count, the last
 * event's id and time, and optional titles. Lang holds a pair of nullable strings for a language
 * and a title. Event nests Lang by calling Lang's writeToParcel and Lang.CREATOR directly, so the
 * two formats must change together.
 */
package app.selmera.lib.message.bean

import android.os.Parcel
import android.os.Parcelable

object OfficialEventConfig {
    data class Event(
        var unread: Int = 0,
        var lastEventId: Long = 0,
        var lastEventTime: Long = 0,
        var lastEventTitles: List<Lang>? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(unread)
            parcel.writeLong(lastEventId)
            parcel.writeLong(lastEventTime)
            // A presence flag precedes the list: 0 for null, else 1 followed by size and items
            if (lastEventTitles == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The size goes before the items so the reader knows how many Lang entries to
                // consume; an empty list writes flag 1 and size 0.
                parcel.writeInt(lastEventTitles!!.size)
                lastEventTitles!!.forEach {
                    // Items carry no class name, so reading must go through Lang.CREATOR rather
                    // than a generic readParcelable.
                    it.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Event> {
                override fun createFromParcel(parcel: Parcel): Event {
                    return Event(
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readLong(),
                        if (parcel.readInt() == 0) null else {
                            // Any nonzero flag means the list is present, and this size then
                            // drives the loop; for example, flag 1 and size 2 read two Lang
                            // records in order.
                            val items = parcel.readInt()
                            val list = ArrayList<Lang>(items)
                            repeat(items) {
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

    data class Lang(
        var lang: String? = null,
        var title: String? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(lang)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Lang> {
                // writeString and readString both carry null, so either field can come back null.
                override fun createFromParcel(parcel: Parcel): Lang {
                    return Lang(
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
