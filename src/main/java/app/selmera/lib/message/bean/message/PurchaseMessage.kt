package app.selmera.lib.message.bean.message

import app.selmera.lib.base.util.GsonUtils

/**
 * A paid image (type 1) or video (type 2): its price, preview image (and local copy) and expiry; data is the
 * ImageMessage or VideoMessage JSON, unlockTime when this user unlocked it.
 */
class PurchaseMessage() {
    var id: String? = null
    var type: Int = 0
    var image: String? = null
    /** The preview image's local copy, when this device has one; it wins over image. */
    var imagePath: String? = null
    var price: Int = 0
    var expirationTime: Long = 0
    var data: String? = null
    var unlockTime: Long = 0

    constructor(attachment: AttachmentMessage) : this() {
        type = if (attachment is VideoMessage) 2 else 1
        data = GsonUtils.toJson(attachment)
    }
}
