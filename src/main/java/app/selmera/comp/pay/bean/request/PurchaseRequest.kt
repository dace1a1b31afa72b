/*
 * code, receipt and orderId must be passed; reportOrderStatus, receipt_type and type default to 0,
 * 1 and 2.
 */
package app.selmera.comp.pay.bean.request

data class PurchaseRequest(
    var code: String,
    var receipt: String,
    var orderId: String?, // 订单号
    var reportOrderStatus: Int = 0,
    var receipt_type: Int = 1,
    var type: Int = 2
)
