package app.selmera.lib.message.bean.message

import android.os.Parcel
import android.os.Parcelable

/**
 * An image: its size in pixels, the remote url (and original), the thumbnail bytes, and the local
 * copies of the image, the original and the thumbnail. Parcelable, because a chat image is handed
 * to the forward screen (TransferMessageActivity) in a Bundle.
 */
class ImageMessage() : MediaMessage(), Parcelable {
    var original: String? = null
    var thumbnail: ByteArray? = null
    var fileName: String? = null
    var originalPath: String? = null
    var thumbnailPath: String? = null
    var imagePath: String? = null

    private constructor(parcel: Parcel) : this() {
        readMedia(parcel)
        original = parcel.readString()
        thumbnail = parcel.createByteArray()
        fileName = parcel.readString()
        originalPath = parcel.readString()
        thumbnailPath = parcel.readString()
        imagePath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeMedia(parcel)
        parcel.writeString(original)
        parcel.writeByteArray(thumbnail)
        parcel.writeString(fileName)
        parcel.writeString(originalPath)
        parcel.writeString(thumbnailPath)
        parcel.writeString(imagePath)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageMessage> {
            override fun createFromParcel(parcel: Parcel) = ImageMessage(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ImageMessage>(size)
        }
    }
}
