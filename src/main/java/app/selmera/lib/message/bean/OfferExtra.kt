/*
 * Holds a sender's gender, age, optional introduction video and a float earning, and flattens them
 * into a Parcel. CREATOR reads the four values in exactly the order writeToParcel writes them, so
 * any reordering on one side shifts every later field.
 */
package app.selmera.lib.message.bean

import android.os.Parcel
import android.os.Parcelable
import app.selmera.lib.message.bean.message.VideoMessage

data class OfferExtra(
    var fromUserGender: Int = 0,
    var fromUserAge: Int = 0,
    var fromUserIntroduceVideo: VideoMessage? = null,
    var earning: Float = 0.0F
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fromUserGender)
        parcel.writeInt(fromUserAge)
        // A null video is written as a null marker, so the reader gets null back.
        parcel.writeParcelable(fromUserIntroduceVideo, flags)
        parcel.writeFloat(earning)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferExtra> {
            override fun createFromParcel(parcel: Parcel): OfferExtra {
                return OfferExtra(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(OfferExtra::class.java.classLoader),
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<OfferExtra?> {
                return arrayOfNulls(size)
            }
        }
    }
}
