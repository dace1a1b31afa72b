package app.selmera.lib.message.bean.message

/**
 * An image: its size in pixels, the remote url (and original), the thumbnail bytes, and the local
 * copies of the image, the original and the thumbnail.
 */
class ImageMessage : AttachmentMessage() {
    var width: Int = 0
    var height: Int = 0
    var url: String = ""
    var original: String? = null
    var thumbnail: ByteArray? = null
    var fileName: String? = null
    var originalPath: String? = null
    var thumbnailPath: String? = null
    var imagePath: String? = null
}
