package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable

/**
 * A video: duration in seconds, size in pixels, the remote url, the thumbnail bytes and the local
 * thumbnail. Parcelable, because notices (LoveBellNotice, OfferExtra) carry a user's intro video.
 */
class VideoMessage() : AttachmentMessage(), Parcelable {
    var duration: Int = 0
    var url: String = ""
    var width: Int = 0
    var height: Int = 0
    var thumbnail: ByteArray? = null
    var thumbnailPath: String? = null

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        contentType = parcel.readString() ?: ""
        size = parcel.readInt()
        md5 = parcel.readString() ?: ""
        path = parcel.readString()
        duration = parcel.readInt()
        url = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        thumbnail = parcel.createByteArray()
        thumbnailPath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(contentType)
        parcel.writeInt(size)
        parcel.writeString(md5)
        parcel.writeString(path)
        parcel.writeInt(duration)
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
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
