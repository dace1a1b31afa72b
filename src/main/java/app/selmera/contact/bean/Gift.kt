/*
 * Gift record whose fields are all nullable; created and updated have no defaults, so callers must
 * pass them.
 */
package app.selmera.contact.bean

data class Gift(
    var productId: Long? = 0,
    var productType: Int? = 0,
    var productName: String?=null,
    var productPic: String?=null,
    var quantity: Int? = 0,
    var created: Long?,
    var updated: Long?
)
