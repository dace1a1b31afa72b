/*
 * Purchase data: a nullable order id and token, and a required product id.
 */
package app.selmera.comp.pay.bean

data class PurchaseParams(var orderId: String?,
                          var purchaseToken: String?,
                          var productId: String
)
