/*
 * Turns one image or video attachment into a flat request record under a shared id. The secondary
 * constructor reads the AttachmentMessage and narrows it with type checks. An attachment that is
 * neither an image nor a video gets 0 for width, height and duration and an empty url.
 */
package app.selmera.message.bean.request

import app.selmera.lib.message.bean.message.AttachmentMessage
import app.selmera.lib.message.bean.message.ImageMessage
import app.selmera.lib.message.bean.message.VideoMessage

/**
 * Every field is mutable and only id may be null. The constructor puts "" in thumbnail or url when
 * the attachment has none, so a null paidThumbnail becomes "".
 */
data class CustomMessageForPictureOrVideoRequest(
    var id: String?,
    var content_type: String,
    var size: Int,
    var width:Int,
    var height: Int,
    var duration:Int,
    var thumbnail: String,
    var md5: String,
    var url:String
){
    // Image values win; a video or a missing image value falls back to the video's, else 0 or ""
    constructor(attachmentMessage: AttachmentMessage, commonId:String):this(
        commonId,
        attachmentMessage.contentType,
        attachmentMessage.size,
        (attachmentMessage as? ImageMessage)?.width ?: if(attachmentMessage is VideoMessage) attachmentMessage.width else 0,
        (attachmentMessage as? ImageMessage)?.height ?: if(attachmentMessage is VideoMessage) attachmentMessage.height else 0,
        if(attachmentMessage is VideoMessage) attachmentMessage.duration else 0,
        attachmentMessage.paidThumbnail ?: "",
        attachmentMessage.md5,
        (attachmentMessage as? ImageMessage)?.url ?: if(attachmentMessage is VideoMessage) attachmentMessage.url ?: "" else ""
    )

}
