/*
 * Carries a user's profile and media fields between Android components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order, because the parcel is read back only
 * by position.
 */
package app.selmera.contact.bean

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassBinaryMarker

@ClassBinaryMarker
data class MateUser(
    var userId: String? = null,
    var gender: Int? = null,
    var age: Int? = null,
    var price: String? = null,
    var avatar: String? = null,
    var avatarFrame: String? = null,
    var nickName: String? = null,
    var isAnchor: Boolean = false,
    var videoUrl: String? = null,
    var videoImage: String? = null,
    var token: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       parcel?.writeString(userId)
        parcel?.apply {
            // A nullable Int is written as a presence flag and then the value only when present:
            // gender 2 writes 1 then 2, while a null gender writes just 0.
            gender?.let {
                writeInt(1)
                writeInt(it)
            }?:writeInt(0)
        }

        parcel?.apply {
            age?.let {
                writeInt(1)
                writeInt(it)
            }?:writeInt(0)
        }

        parcel?.writeString(price)
        parcel?.writeString(avatar)
        parcel?.writeString(avatarFrame)
        parcel?.writeString(nickName)
        // The Boolean is stored as an Int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel?.writeInt(if(isAnchor) 1 else 0)
        parcel?.writeString(videoUrl)
        parcel?.writeString(videoImage)
        parcel?.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MateUser> {
            override fun createFromParcel(parcel: Parcel) =
                MateUser(
                    parcel.readString(),
                    if(parcel?.readInt()==0)null else parcel.readInt(),
                    if(parcel?.readInt()==0)null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel?.readString(),
                    parcel?.readInt()!=0,
                    parcel?.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            // Returns an array of nulls of the requested size for Parcelable typed-array creation.
            override fun newArray(size: Int): Array<MateUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
