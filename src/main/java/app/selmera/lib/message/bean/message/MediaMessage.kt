package app.selmera.lib.message.bean.message

import android.os.Parcel

/**
 * An attachment shown at a size in pixels from a remote url: an image or a video. Both are
 * Parcelable and parcel these shared fields first, through [writeMedia] and [readMedia].
 */
abstract class MediaMessage : AttachmentMessage() {
    var width: Int = 0
    var height: Int = 0
    var url: String = ""

    /** Writes the attachment's fields, its size and url, in the order [readMedia] reads them. */
    protected fun writeMedia(parcel: Parcel) {
        parcel.writeString(id)
        parcel.writeString(contentType)
        parcel.writeInt(size)
        parcel.writeString(md5)
        parcel.writeString(path)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(url)
    }

    protected fun readMedia(parcel: Parcel) {
        id = parcel.readString()
        contentType = parcel.readString() ?: ""
        size = parcel.readInt()
        md5 = parcel.readString() ?: ""
        path = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        url = parcel.readString() ?: ""
    }
}
