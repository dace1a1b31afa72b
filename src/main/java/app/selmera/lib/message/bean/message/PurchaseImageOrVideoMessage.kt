/*
 * Flattens an image or video attachment into one Gson-serializable shape and builds typed messages
 * back from it. The content type is stored under the JSON key content_type. The secondary
 * constructor copies fields in from an AttachmentMessage, and the two conversion methods copy them
 * out into a new ImageMessage or VideoMessage.
 */
package app.selmera.lib.message.bean.message

import com.google.gson.annotations.SerializedName

data class PurchaseImageOrVideoMessage(
    var width: Int,
    var height: Int,
    var size: Int,
    var md5: String,
    @SerializedName("content_type") var contentType: String,
    var url: String,
    var duration: Int = 0,
    var path: String? = null
) {
    /**
     * Size, md5, content type and path come from the AttachmentMessage for any subtype. Width,
     * height and url are taken only from a VideoMessage or an ImageMessage; any other type gets 0,
     * 0 and an empty url. Duration is taken only from a VideoMessage, so images and other types
     * get 0.
     */
    constructor(
        message: AttachmentMessage

    ) : this(
        width = when (message) {
            is VideoMessage -> message.width
            is ImageMessage -> message.width
            else -> 0
        },
        height = when (message) {
            is VideoMessage -> message.height
            is ImageMessage -> message.height
            else -> 0
        }, size = message.size,
        md5 = message.md5, contentType = message.contentType,
        url = when (message) {
            is VideoMessage -> message.url
            is ImageMessage -> message.url
            else -> ""
        },
        duration = when (message) {
            is VideoMessage -> message.duration
            is ImageMessage -> 0
            else -> 0
        }, path = message.path
    )

    /**
     * Duration is not copied into the image. A video passed through this class and then converted
     * with this method loses its duration.
     */
    fun toImageMessage(): ImageMessage {
        return ImageMessage().apply {
            url = this@PurchaseImageOrVideoMessage.url
            contentType = this@PurchaseImageOrVideoMessage.contentType
            width = this@PurchaseImageOrVideoMessage.width
            height = this@PurchaseImageOrVideoMessage.height
            size = this@PurchaseImageOrVideoMessage.size
            md5 = this@PurchaseImageOrVideoMessage.md5
            path = this@PurchaseImageOrVideoMessage.path
        }
    }

    /**
     * Copies every field, including duration, so a video that goes through the constructor and
     * back keeps all the values this class stores.
     */
    fun toVideoMessage(): VideoMessage {
        return VideoMessage().apply {
            url = this@PurchaseImageOrVideoMessage.url
            contentType = this@PurchaseImageOrVideoMessage.contentType
            width = this@PurchaseImageOrVideoMessage.width
            height = this@PurchaseImageOrVideoMessage.height
            size = this@PurchaseImageOrVideoMessage.size
            duration = this@PurchaseImageOrVideoMessage.duration
            md5 = this@PurchaseImageOrVideoMessage.md5
            path = this@PurchaseImageOrVideoMessage.path
        }
    }
}
