package app.selmera.lib.message.bean.message

import com.google.gson.annotations.SerializedName

/**
 * What every message with a file (image, video, audio, file, emoticon) has: the uploaded file's id,
 * content type, size and md5, and where it lies on this device. A message's content holds it as JSON.
 */
open class AttachmentMessage : Cloneable {
    var id: String? = null
    @SerializedName("content_type")
    var contentType: String = ""
    var size: Int = 0
    var md5: String = ""
    /** The local file. */
    var path: String? = null
    var sortIndex: Int = 0
    var paidThumbnail: String? = null

    public override fun clone(): AttachmentMessage = super.clone() as AttachmentMessage
}
