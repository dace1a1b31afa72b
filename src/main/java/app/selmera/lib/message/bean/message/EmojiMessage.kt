package app.selmera.lib.message.bean.message

import app.selmera.lib.base.util.GsonUtils

/**
 * An emoticon: its size in pixels, the remote url or the image bytes, the extra (EmotionExtra JSON
 * bytes) and the local copies.
 */
class EmojiMessage : AttachmentMessage() {
    var width: Int = 0
    var height: Int = 0
    var url: String? = null
    var image: ByteArray? = null
    var extra: ByteArray? = null
    var imagePath: String? = null
    var thumbnailPath: String? = null

    /** The extra read as EmotionExtra, or null without one. */
    fun getEmotionExtra(): EmotionExtra? = extra?.let { GsonUtils.fromJson(String(it), EmotionExtra::class.java) }
}
