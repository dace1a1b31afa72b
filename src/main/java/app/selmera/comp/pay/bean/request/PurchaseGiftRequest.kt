/*
 * receiveUserId must be passed even though it is nullable; quantity and productType are read-only
 * and default to 1 and 3.
 */
package app.selmera.comp.pay.bean.request

data class PurchaseGiftRequest(
    var productId: Long = 0L,           // 商品ID
    var receiveUserId: String?,
    val quantity: Int = 1,             // 连击数量
    val productType: Int = 3
)
