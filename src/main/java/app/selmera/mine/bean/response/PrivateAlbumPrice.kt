/*
 * Holds a private album price option; its fields match PaychatPrice exactly.
 */
package app.selmera.mine.bean.response

data class PrivateAlbumPrice(
    var created: Long,
    var id: String,
    var isDefault: Boolean,
    var price: Int,
    var sort: Int,
    var type: Int,
    var updated: Long
)
