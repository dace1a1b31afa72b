/*
 * Product data that groups price options and subscriptions. Its lists default to null, not to
 * empty lists.
 */
package app.selmera.mall.bean.response

data class DiamondChargeProduct(
    var code: String? = null,
    var name: String? = null,
    var prices: List<DiamondChargeOptions>? = null,
    var subscribes: List<DiamondChargeSubscribes>? = null,
    var isFirst: Boolean = false,
    var banner: String? = null
)
