/*
 * Mutable description of a gift to send, with price, file details, recipient and kind in one
 * value.
 */
package app.selmera.database.bean

import app.selmera.lib.message.bean.GiftName

/**
 * Four nullable fields (coverImageUrl, fileUrl, fileMd5, toUserId) have no defaults, so callers
 * must pass them. Quantity defaults to 1 and type to GiftType.NORMAL.
 */
data class GiftProduct(
        var productId: Long = 0,
        var productType: Int = 0,
        var price: Int = 0,
        var payType: Int = 0,
        var coverImageUrl: String?,
        var fileUrl: String?,
        var fileMd5: String?,
        var names: List<GiftName>? = null,
        var toUserId: String?,
        var quantity: Int = 1,
        var type: Int = GiftType.NORMAL
)
