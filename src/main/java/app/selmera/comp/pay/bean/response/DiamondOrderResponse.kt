/*
 * Carries an order id plus optional pop-up text and jump URL.
 */
package app.selmera.comp.pay.bean.response

data class DiamondOrderResponse(
    var orderId: String?,
    var isPopUps: Boolean = false,
    var copywriting: String?,
    var jumpUrl: String?,
)
