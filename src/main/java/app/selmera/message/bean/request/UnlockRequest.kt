/*
 * Request pairing a string id with a numeric user id.
 */
package app.selmera.message.bean.request

data class UnlockRequest(
    var id: String,
    var userId: Long
)
