/*
 * A received gift: product details, quantity, timestamps and an optional giver.
 */
package app.selmera.comp.pay.bean

data class Gift(
    var id: Long,
    var giver: Giver?,
    var productId: Long,
    var productType: Int,
    var productName: String,
    var productPic: String,
    var quantity: Int,
    var created: Long,
    var updated: Long
)
