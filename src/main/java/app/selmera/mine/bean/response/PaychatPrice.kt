/*
 * Holds one price option with its type, sort order, default flag and timestamps.
 */
package app.selmera.mine.bean.response

data class PaychatPrice(
    var created: Long,
    var id: String,
    var isDefault: Boolean,
    var price: Int,
    var sort: Int,
    var type: Int,
    var updated: Long
)
