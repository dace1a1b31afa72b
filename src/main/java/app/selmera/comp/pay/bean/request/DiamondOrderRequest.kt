/*
 * Both string IDs must be passed by the caller; only type has a default, 1.
 */
package app.selmera.comp.pay.bean.request

data class DiamondOrderRequest(
    var productId: String,     // 付费道具 id
    var payChannel: String,    // 支付渠道方id
    var type: Int = 1
)
