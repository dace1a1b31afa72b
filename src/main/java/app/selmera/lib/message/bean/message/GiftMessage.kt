package app.selmera.lib.message.bean.message

import app.selmera.lib.message.bean.GiftName

/**
 * A gift sent in chat, with its names in each language.
 */
data class GiftMessage(
    var id: String? = null,
    var image: String? = null,
    var url: String? = null,
    var count: Int = 0,
    var type: Int = 0,
    var md5: String? = null,
    var names: List<GiftName>? = null,
)
