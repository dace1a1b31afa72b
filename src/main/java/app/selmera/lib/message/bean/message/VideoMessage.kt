package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable

/**
 * A video: duration in seconds, size in pixels, the remote url, the thumbnail bytes and the local
 * thumbnail. Parcelable, because notices (LoveBellNotice, OfferExtra) carry a user's intro video.
 */
class VideoMessage() : MediaMessage(), Parcelable {
    var duration: Int = 0
    var thumbnail: ByteArray? = null
    var thumbnailPath: String? = null

    private constructor(parcel: Parcel) : this() {
        readMedia(parcel)
        duration = parcel.readInt()
        thumbnail = parcel.createByteArray()
        thumbnailPath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeMedia(parcel)
        parcel.writeInt(duration)
        parcel.writeByteArray(thumbnail)
        parcel.writeString(thumbnailPath)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoMessage> {
            override fun createFromParcel(parcel: Parcel) = VideoMessage(parcel)
            override fun newArray(size: Int) = arrayOfNulls<VideoMessage>(size)
        }
    }
}
