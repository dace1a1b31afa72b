package sender

import android.os.Bundle
import app.selmera.comp.base.bean.MediaBean
import app.selmera.lib.message.bean.message.AttachmentMessage

/** Sends chat messages of each kind to the conversation it was made for. */
interface MessageSender2 {

    fun sendGame(type: Int)

    fun sendEmoji(path: String?, type: Int, catalogId: Long)

    fun sendVideo(path: String, duration: Long)

    fun sendMediaBeans(beans: ArrayList<MediaBean>, isPaid: Boolean)

    fun sendAttachment(attachmentMessage: AttachmentMessage, type: Int)

    fun sendMediaPath(path: String, isPaid: Boolean)

    fun sendText(content: String, isRichTextType: Boolean): Boolean

    fun buildUserCard(isOfficial: Boolean, userId: String): Bundle
}
